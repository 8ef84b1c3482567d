/*
 * Reads a reward result from a JSON object string: mission and record ids as text, bonus and coins
 * as ints. Absent keys read as empty text or 0, and unparsable input returns null.
 */
package com.sysadex.sdk.bean.task;

import org.json.JSONObject;

public class TaskRewardedBean {
    public String missionId;
    public String recordId;
    public int bonus;
    public int coins;

    public static TaskRewardedBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TaskRewardedBean bean = new TaskRewardedBean();
            bean.missionId = obj.optString("mission_id");
            bean.recordId = obj.optString("record_id");
            bean.bonus = obj.optInt("bonus");
            bean.coins = obj.optInt("coins");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
