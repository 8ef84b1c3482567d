/*
 * Builds a task's settings from a JSON object string. Missing keys read as empty text or 0, and
 * any parse failure makes fromJson return null instead of throwing, so callers must check for
 * null.
 */
package com.sysadex.sdk.bean.task;

import org.json.JSONObject;

public class TaskConfigBean {
    public String missionId;
    public String name;
    public int bonus;
    public int cost;
    public int dailyLimit;

    public static TaskConfigBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TaskConfigBean bean = new TaskConfigBean();
            bean.missionId = obj.optString("mission_id");
            bean.name = obj.optString("name");
            bean.bonus = obj.optInt("bonus");
            bean.cost = obj.optInt("cost");
            bean.dailyLimit = obj.optInt("daily_limit");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
