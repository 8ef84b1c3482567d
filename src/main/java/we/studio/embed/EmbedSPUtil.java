package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own shared preferences, reached through the context EmbedSDK.init stored. */
final class EmbedSPUtil {
    private static final String SP_NAME = "embed_sdk";

    private EmbedSPUtil() {
    }

    private static SharedPreferences sp() {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static boolean contains(String key) {
        return sp().contains(key);
    }

    static long get(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
