/*
 * Forwards each engine callback to the listeners that f currently holds for the download's URL.
 * The lookup runs again for every event, so a listener bound or unbound mid-download is honoured
 * from the next event on.
 */
package com.ss.android.downloadlib.addownload;

import com.ss.android.a.a.b.d;
import com.ss.android.downloadlib.addownload.b.f;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears every download of the engine and passes each step on to the status listeners bound to its
 * URL.
 */
public class l implements Downloader.Listener {

    @Override
    public void onProgress(DownloadInfo info, long curBytes) {
        long total = info.getTotalBytes();
        // The percentage is truncated: 512 of 2048 bytes gives 25. An unknown or zero total
        // reports 0 instead of dividing by zero.
        int percent = total > 0 ? (int) (curBytes * 100 / total) : 0;
        for (d listener : f.a().b(info.getUrl())) {
            listener.onProgress(info, percent);
        }
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        for (d listener : f.a().b(info.getUrl())) {
            listener.onFinished(info);
        }
    }

    @Override
    public void onFailed(DownloadInfo info) {
        for (d listener : f.a().b(info.getUrl())) {
            listener.onFailed(info);
        }
    }
}
