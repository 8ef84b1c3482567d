package com.downloader;

/**
 * What the updater tells as a download goes: its percent, then its end.
 */
public interface UpdateInterface {

    /**
     * Called repeatedly as the download advances, with the share done in percent.
     */
    void downloading(int percent);

    void downloadEnd();
}
