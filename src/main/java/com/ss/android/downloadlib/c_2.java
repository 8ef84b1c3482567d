package com.ss.android.downloadlib;

/**
 * The handler g_2 hands the app downloader last; the engine calls nothing on it.
 */
public class c_2 implements com.ss.android.socialbase.appdownloader.d_2.Handler {
}
