package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging and toasts for the updater.
 */
public class OdaoTools {

    private static final String TAG = "OdaoTools";

    public static void print(Context context, int logLevel, String msg) {
        Log.println(logLevel, TAG, msg);
    }

    /** Shows the toast on the main thread, whichever thread asks. */
    public static void showToast(final Context context, final String msg, final int duration) {
        // Toast needs a thread with a Looper, and worker threads such as the download threads have
        // none, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
