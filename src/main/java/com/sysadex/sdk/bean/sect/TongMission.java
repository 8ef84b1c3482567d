/*
 * Reads a mission's id, name and bonus from a JSON object; invalid text returns null.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class TongMission {
    public String missionId;
    public String name;
    public float bonus;

    public static TongMission fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TongMission mission = new TongMission();
            mission.missionId = obj.optString("mission_id");
            mission.name = obj.optString("name");
            // The bonus is read as a double and narrowed to float. It is 0 when absent or not
            // numeric.
            mission.bonus = (float) obj.optDouble("bonus", 0);
            return mission;
        } catch (Exception e) {
            return null;
        }
    }
}
