/*
 * Reads three integer counts from a JSON object. Absent or non-numeric keys become 0, and only
 * unparseable text returns null.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class AwardInfo {
    public int count;
    public int award;
    public int coins;

    public static AwardInfo fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            AwardInfo info = new AwardInfo();
            info.count = obj.optInt("count");
            info.award = obj.optInt("award");
            info.coins = obj.optInt("coins");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
