package com.sysadex.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBean {
    private String id;

    public String getId() {
        return id;
    }

    /**
     * Returns null when the text is not a user object with an "id".
     */
    public static UserBean fromJson(String json) {
        // Only a JSONException is caught, so other parse exceptions reach the caller. Keys besides
        // id are ignored.
        try {
            JSONObject object = new JSONObject(json);
            if (!object.has("id")) {
                return null;
            }
            UserBean bean = new UserBean();
            bean.id = object.getString("id");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
