package com.ss.android.downloadlib.d;

import android.content.Context;

/**
 * The handler g_2 hands the app downloader second; the engine calls nothing on it.
 */
public class e implements com.ss.android.socialbase.appdownloader.d_2.Handler {

    /**
     * The context is neither stored nor read.
     */
    public e(Context context) {
    }
}
