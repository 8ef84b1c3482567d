/*
 * Reads a rewarded mission record: the mission and record ids, plus this reward and the running
 * total as floats.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class TongRewarded {
    public String missionId;
    public String recordId;
    public float bonus;
    public float totalBonus;

    public static TongRewarded fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TongRewarded rewarded = new TongRewarded();
            rewarded.missionId = obj.optString("mission_id");
            rewarded.recordId = obj.optString("record_id");
            // Both amounts are narrowed from double to float and are 0 when absent or not numeric.
            // Invalid text returns null.
            rewarded.bonus = (float) obj.optDouble("bonus", 0);
            rewarded.totalBonus = (float) obj.optDouble("total_bonus", 0);
            return rewarded;
        } catch (Exception e) {
            return null;
        }
    }
}
