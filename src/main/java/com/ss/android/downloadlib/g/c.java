package com.ss.android.downloadlib.g;

/**
 * A handler the app downloader is given once; the engine calls nothing on it.
 */
public class c implements com.ss.android.socialbase.appdownloader.d_2.Handler {

    private static final c instance = new c();

    /**
     * Always returns the same instance, created when the class loads.
     */
    public static c a() {
        return instance;
    }
}
