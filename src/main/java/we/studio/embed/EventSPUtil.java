package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Event properties: kept in shared preferences and added to every event the SDK sends. */
final class EventSPUtil {
    private static final String SP_NAME = "embed_event_properties";

    private EventSPUtil() {
    }

    private static SharedPreferences sp() {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    static Map<String, ?> getAll() {
        return sp().getAll();
    }
}
