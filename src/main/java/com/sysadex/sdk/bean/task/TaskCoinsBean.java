/*
 * Parses the total and today's coin counts, plus a map copied key by key from the nested "details"
 * object; invalid text returns null.
 */
package com.sysadex.sdk.bean.task;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class TaskCoinsBean {
    public int total;
    public int today;
    /** Today's coins by mission id. */
    public HashMap<String, Integer> details = new HashMap<>();

    public static TaskCoinsBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TaskCoinsBean bean = new TaskCoinsBean();
            bean.total = obj.optInt("total");
            bean.today = obj.optInt("today");
            // Without a "details" object the map stays empty, never null.
            JSONObject details = obj.optJSONObject("details");
            if (details != null) {
                Iterator<String> keys = details.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each key is copied as it is. A non-numeric value is stored as 0 instead of
                    // failing, while a numeric string such as "12" becomes 12.
                    bean.details.put(key, details.optInt(key));
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
