/*
 * Reads the total and today's counts from a JSON object, each 0 when absent. Text that is not a
 * JSON object returns null.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class Contribution {
    public int total;
    public int today;

    public static Contribution fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Contribution contribution = new Contribution();
            contribution.total = obj.optInt("total");
            contribution.today = obj.optInt("today");
            return contribution;
        } catch (Exception e) {
            return null;
        }
    }
}
