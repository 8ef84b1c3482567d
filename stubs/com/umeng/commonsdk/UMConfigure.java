// Stand-in for the Umeng common SDK's configuration entry: keeps the app key, channel and device
// type it is given and logs each step under the tag "UMConfigure", so a run can read the setup back.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static boolean preInited;

    public static boolean isDebugLog() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.i("UMConfigure", "setLogEnabled " + enabled);
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
        Log.i("UMConfigure", "preInit appKey=" + key + " channel=" + channelName);
    }

    /**
     * Only stores and logs here, while the Umeng SDK's own init starts the SDK.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (!preInited) {
            Log.w("UMConfigure", "init before preInit");
        }
        appKey = key;
        channel = channelName;
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
                + " pushSecret=" + pushSecret);
    }
}
