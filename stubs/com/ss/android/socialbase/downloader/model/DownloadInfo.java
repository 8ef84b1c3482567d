// Stand-in for the download engine's DownloadInfo (com.ss.android.socialbase): the record the
// engine keeps for one URL, with where the file goes, how far it got and how it ended.
package com.ss.android.socialbase.downloader.model;

import java.io.File;

public class DownloadInfo {

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESSED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELED = 4;

    private final String url;
    private final long id;
    private final File target;
    private volatile int status = STATUS_RUNNING;
    private volatile long curBytes;
    private volatile long totalBytes = -1;

    public DownloadInfo(String url, long id, File target) {
        this.url = url;
        this.id = id;
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    public String getTargetFilePath() {
        return target.getPath();
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** Engine side: only the Downloader moves a record along. */
    public void set(int status, long curBytes, long totalBytes) {
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
    }
}
