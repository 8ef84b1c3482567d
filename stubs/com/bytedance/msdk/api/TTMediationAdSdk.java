// Stand-in for the Mobrain mediation ad SDK's entry point (an ad service): initialising it makes
// its settings ready on the next turn of the main loop, and the config callbacks hear that once.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class TTMediationAdSdk {

    private static final CopyOnWriteArrayList<TTSettingConfigCallback> sConfigCallbacks = new CopyOnWriteArrayList<>();
    private static volatile boolean sConfigLoaded;

    public static void initialize(Context context, String appId) {
        Log.d("TTMediationAdSdk", "initialize, appId: " + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sConfigLoaded = true;
                for (TTSettingConfigCallback callback : sConfigCallbacks) {
                    callback.configLoad();
                }
            }
        });
    }

    public static String getSdkVersion() {
        return "2.6.1.0";
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        sConfigCallbacks.addIfAbsent(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        sConfigCallbacks.remove(callback);
    }
}
