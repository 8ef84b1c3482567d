package com.ss.android.downloadlib.d;

/**
 * The handler g_2 hands the app downloader first; the engine calls nothing on it.
 */
public class f implements com.ss.android.socialbase.appdownloader.d_2.Handler {
}
