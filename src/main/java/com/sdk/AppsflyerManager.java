/*
 * Starts AppsFlyer attribution tracking and forwards named events to it. init registers a listener
 * whose callbacks are all empty, starts the SDK, enables device-identifier collection and logs an
 * APP_START event. trackEvent posts later events to the UI thread through the activity stored by
 * setActivity, and drops them while none is set.
 */
package com.sdk;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppsflyerManager {
    private static Cocos2dxActivity _activity=null;
    /**
     * Every callback is empty, so conversion and attribution results are received but ignored.
     */
    private static AppsFlyerConversionListener _conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
        }
    };
    public static void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }
    /**
     * Calls init with the listener before start, so the listener is registered when tracking
     * begins. APP_START is logged with the application context because no activity exists yet.
     */
    public static void init(Application app){
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", _conversionListener, app.getApplicationContext());
        AppsFlyerLib.getInstance().start(app);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
        AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), "APP_START", null);
    }

    /**
     * params is passed through unchanged and may be null. The stored activity doubles as the SDK
     * context.
     */
    public static void trackEvent(final String eventName, final Map<String, Object> params){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                AppsFlyerLib.getInstance().logEvent(_activity, eventName, params);
            }
        });
    }
}
