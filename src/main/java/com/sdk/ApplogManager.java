/*
 * Forwards game analytics events from native code to the AppLog SDK and its GameReportHelper
 * game-event helper. init configures and starts the SDK from the Application, and setActivity
 * stores the Cocos activity that the report methods share. Each report method returns at once
 * while that activity is unset; otherwise it posts its SDK call to the UI thread. As a result,
 * events sent before setActivity are silently dropped. Status arguments are strings, and only "0"
 * counts as success.
 */
package com.sdk;

import android.app.Activity;
import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplogManager {
    /**
     * Shared by every report method as both the null guard and the UI-thread target, so it must be
     * set before any event can be delivered.
     */
    private static Cocos2dxActivity _activity=null;
    public static void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }
    /**
     * Unconditionally reports availability; it checks neither init nor the activity.
     */
    public static boolean isValid() {
        return true;
    }
    /**
     * Builds the config with the given key, enables play tracking and silences SDK logging before
     * AppLog.init, because settings placed on the config after init would not be part of the call.
     */
    public static void init(String key, Application app){
        final InitConfig ic = new InitConfig("YOUR_APPLOG_APP_ID", key);
        ic.setUriConfig(0);
        ic.setEnablePlay(true);
        AppLog.setEnableLog(false);
        AppLog.init(app.getApplicationContext(), ic);
    }
    public static void onResume(Activity activity) {
    }
    public static void onPause(Activity activity) {
    }

    public static void reportRegister(final String  channel, final String  success){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // Success is true only for the exact string "0": "0" gives true, while "1" or ""
                // gives false. A null success string throws inside the runnable.
                GameReportHelper.onEventRegister(channel, success.equals("0"));
            }
        });
    }
    /**
     * params must be a JSON object with string keys type, name, id, payType, currency and success,
     * plus integer keys num and price.
     */
    public static void reportPurchase(final String  params){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject obj = new JSONObject(params);
                    // With
                    // {"type":"gem","name":"pack","id":"p1","num":1,"payType":"card","currency":"CNY","success":"0","price":6}
                    // this reports one purchase of 6 that succeeded. A missing key or malformed
                    // JSON jumps to the catch, and nothing is reported.
                    GameReportHelper.onEventPurchase(obj.getString("type"), obj.getString("name"),obj.getString("id"), obj.getInt("num"),obj.getString("payType"),obj.getString("currency"),obj.getString("success").equals("0"),obj.getInt("price") );
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });

    }
    /**
     * Sets the SDK's user id, which the SDK can then attach to later events.
     */
    public static void reportUserUid(final String uid){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                AppLog.setUserUniqueID(uid);
            }
        });

    }
    public static void reportLogin(final String uid, final String success){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                GameReportHelper.onEventLogin(uid, success.equals("0"));
            }
        });
    }

    public static void reportUpdateLevel(final int level){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                GameReportHelper.onEventUpdateLevel(level);
            }
        });
    }
    /**
     * params must parse as a JSON object. On a parse failure the trace is printed and the event is
     * not sent.
     */
    public static void reportCustomEvent(final String  eventName, final String  params){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject obj = new JSONObject(params);
                    AppLog.onEventV3(eventName, obj);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }
}
