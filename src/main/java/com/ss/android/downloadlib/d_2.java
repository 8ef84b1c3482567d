package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the library's deferred tasks on the main thread.
 */
public class d_2 {

    private static final d_2 instance = new d_2();
    /**
     * The handler is bound to the main looper, so tasks run on the main thread whichever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static d_2 a() {
        return instance;
    }

    public void a(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /** Drops the tasks still waiting to run. */
    public void e() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
