// Stand-in for the EventIo analytics SDK's holder (its event pipe). There is no EventIo server:
// the holder keeps the customer user id it is given and logs, under the tag "EventIo", each event
// it is handed as one JSON line {"event", "params", "user_id"}, so a run can read them back.
package com.satori.sdk.io.event.core.openapi;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EventIoHolder {

    private static final String TAG = "EventIo";

    private static volatile EventIoHolder sHolder;

    private final EventIoConfig config;
    private volatile String customerUserId;

    private EventIoHolder(EventIoConfig config) {
        this.config = config;
    }

    public static EventIoHolder createHolder(EventIoConfig config) {
        sHolder = new EventIoHolder(config);
        return sHolder;
    }

    /** The holder createHolder made last, or null before that. */
    public static EventIoHolder getHolder() {
        return sHolder;
    }

    public void fire() {
        Log.i(TAG, "fire, token: " + config.getToken());
    }

    public void setCustomerUserId(String userId) {
        customerUserId = userId;
        Log.i(TAG, "customer user id: " + userId);
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("params", params == null ? new JSONObject() : new JSONObject(params));
            event.put("user_id", customerUserId == null ? JSONObject.NULL : customerUserId);
            Log.i(TAG, event.toString());
        } catch (JSONException e) {
            Log.e(TAG, "trackEvent " + eventName, e);
        }
    }
}
