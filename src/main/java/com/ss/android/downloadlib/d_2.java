package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the library's deferred tasks on the main thread.
 */
public class d_2 {

    private static final d_2 a = new d_2();
    private final Handler b = new Handler(Looper.getMainLooper());

    public static d_2 a() {
        return a;
    }

    public void a(Runnable task, long delayMillis) {
        b.postDelayed(task, delayMillis);
    }

    /** Drops the tasks still waiting to run. */
    public void e() {
        b.removeCallbacksAndMessages(null);
    }
}
