/*
 * Parses a JSON object and keeps only its token text.
 */
package com.sysadex.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    /**
     * Returns null when the text is not an object with a "token".
     */
    public static UserTokenBean fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing key returns null instead of an empty bean. getString turns a non-string
            // value into text, so 5 becomes "5", and text that is not a JSON object ends in the
            // catch.
            if (!object.has("token")) {
                return null;
            }
            UserTokenBean bean = new UserTokenBean();
            bean.token = object.getString("token");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
