package we.studio.embed;

import android.util.Log;

/** The SDK's log: quiet unless debug mode is on. */
final class EmbedLog {
    private static final String TAG = "Embed-sdk";

    private EmbedLog() {
    }

    static void d(String msg) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            Log.d(TAG, msg);
        }
    }

    static void i(String msg) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            Log.i(TAG, msg);
        }
    }

    static void e(String msg, Throwable t) {
        if (EmbedConstant.ENABLE_DEBUG_MODE) {
            Log.e(TAG, msg, t);
        }
    }
}
