/*
 * Configures the EmbedSDK and forwards custom events and user ids to it and to the EventIo
 * tracker. Event whitelists arrive as JSON objects whose values are the event names. init applies
 * a default whitelist before starting the SDK. The public report methods return immediately until
 * setActivity supplies the Cocos activity, and otherwise run their SDK calls on its UI thread.
 */
package com.sdk;

import android.app.Application;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import we.studio.embed.EmbedSDK;

public class EmbedManager {
    /**
     * Null until setActivity; each public report method treats null as "drop the call".
     */
    private static Cocos2dxActivity _activity=null;

    /**
     * Calls the private UI-thread variant directly, since no activity exists yet to post through.
     * The default list is therefore in place before EmbedSDK starts.
     */
    public static void init(Application app){
        setEventWhiteListOnUI("{\"e1\": \"w_ad_imp\", \"e2\": \"w_app_start\"}");
        EmbedSDK.getInstance().init(app);
        EmbedSDK.getInstance().enableDebugMode(false);
    }

    public static void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }
    /**
     * The whitelist is replaced on the UI thread, and only once an activity is set.
     */
    public static void setEventWhiteList(final String eventStr){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                setEventWhiteListOnUI(eventStr);
            }
        });

    }
    /**
     * Only the values are kept; keys are ignored. {"e1":"w_ad_imp","e2":"w_app_start"} yields a
     * list holding w_ad_imp and w_app_start, in the object's key iteration order. Malformed JSON
     * leaves the previous whitelist in place.
     */
    private static void setEventWhiteListOnUI(final String eventStr){
        try {
            List<String> list = new ArrayList<String>();
            JSONObject whiteList=new JSONObject(eventStr);
            Iterator<String> it=whiteList.keys();
            while(it.hasNext()){
                list.add(whiteList.getString(it.next()));
            }

            EmbedSDK.setWhitelist(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the stored activity as the SDK context, along with the string-valued parameter map.
     */
    public static void reportCustomEvent(final String  eventName, final Map<String, String> pMap){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                EmbedSDK.reportCustomEvent(_activity, eventName, pMap);
            }
        });
    }
    /**
     * Goes to the EventIo tracker rather than EmbedSDK, and accepts object-valued parameters.
     */
    public static void reportEventByEventIO(final String  eventName, final Map<String, Object> pMap){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                EventIoHolder.getHolder().trackEvent(eventName, pMap);
            }
        });
    }
    /**
     * userInfo becomes the EventIo customer user id, unchanged.
     */
    public static void reportUserInfo(final String  userInfo){
        if (_activity == null) {
            return;
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                EventIoHolder.getHolder().setCustomerUserId(userInfo);

            }
        });
    }

}
