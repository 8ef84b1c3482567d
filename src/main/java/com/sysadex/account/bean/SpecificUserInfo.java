package com.sysadex.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecificUserInfo {
    private String id;

    public String getId() {
        return id;
    }

    /**
     * Returns null when the text is not a user object with an "id".
     */
    public static SpecificUserInfo fromJson(String json) {
        // Only a JSONException is caught, so any other exception from parsing reaches the caller.
        // Keys besides id are ignored.
        try {
            JSONObject object = new JSONObject(json);
            if (!object.has("id")) {
                return null;
            }
            SpecificUserInfo info = new SpecificUserInfo();
            info.id = object.getString("id");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
