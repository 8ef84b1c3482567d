/*
 * Thin WeChat wrapper over ModooHelper that sets it up and reports the linked WeChat SDK version.
 */
package com.fenvitro.unified.sdk.helper;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.we.modoo.ModooHelper;

import java.util.Locale;

public class WeChatHelper extends ModooHelper {
    public static final String TAG = "WeChatHelper";

    /**
     * wxAppId is only logged and is not passed on to ModooHelper.
     */
    public static void init(Context context, String wxAppId) {
        FenviTroHelper.logDebug(TAG, "initWeChat, appId: " + wxAppId);

        ModooHelper.init(context);
    }

    public static String getSdkVersion() {
        try {
            // Major 6 and minor 8 would give "6.8.x".
            return String.format(Locale.getDefault(), "%d.%d.x", Build.getMajorVersion(), Build.getMinorVersion());
        } catch (Exception | Error e) {
            e.printStackTrace();
            // Catching Error covers the case where the WeChat SDK classes are not on the
            // classpath.
            return "Get version failed, do you add Sdk?";
        }
    }
}
