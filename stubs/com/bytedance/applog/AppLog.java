// Stand-in for the AppLog (Rangers) analytics SDK: keeps the start settings, the user id and every
// event it is given, and logs each under the tag "AppLog" (and to the config's logger, if set).
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    private static InitConfig config;
    private static boolean enableLog;
    private static String userUniqueId;
    private static final List<String> events = new ArrayList<>();

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init " + initConfig);
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
        log("setEnableLog " + enable);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("setUserUniqueID " + id);
    }

    /** The A/B test versions this user is in; the stand-in runs no experiments, so none. */
    public static String getAbSdkVersion() {
        return null;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            log("onEventV3 before init, dropped: " + event);
            return;
        }
        events.add(event);
        log("onEventV3 " + event + " params=" + params + " aid=" + config.aid + " user=" + userUniqueId);
    }

    private static void log(String msg) {
        Log.i("AppLog", msg);
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
