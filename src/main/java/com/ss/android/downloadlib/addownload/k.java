package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * Holds the application context the download library works in.
 */
public class k {

    private static Context appContext;

    /**
     * Only the application context is kept, so no activity is held. This must run before a() or
     * m() are used.
     */
    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context a() {
        return appContext;
    }

    /** The directory downloads are saved in. */
    public static String m() {
        return Downloader.getInstance(appContext).getDownloadDir().getPath();
    }
}
