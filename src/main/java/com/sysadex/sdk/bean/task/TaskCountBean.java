/*
 * Parses a mission's count and total bonus from a JSON object string. Absent keys give an empty id
 * or 0, and invalid JSON gives null.
 */
package com.sysadex.sdk.bean.task;

import org.json.JSONObject;

public class TaskCountBean {
    public String missionId;
    public int count;
    public int totalBonus;

    public static TaskCountBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TaskCountBean bean = new TaskCountBean();
            bean.missionId = obj.optString("mission_id");
            bean.count = obj.optInt("count");
            bean.totalBonus = obj.optInt("total_bonus");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
