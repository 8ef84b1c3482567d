// Stand-in for the download library API's download status listener (com.ss.android.a): bound to a
// model, it hears the model's download go on and end, on the main thread.
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface d {

    /** percent is 0 while the size is unknown. */
    void onProgress(DownloadInfo info, int percent);

    void onFinished(DownloadInfo info);

    void onFailed(DownloadInfo info);
}
