/*
 * Parses the user's coin balance and the withdraw options on offer from a JSON object string. The
 * result's missions list starts empty and is filled in array order.
 */
package com.sysadex.sdk.bean.withdraw;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WithdrawMissionsBean {
    public int coins;
    public List<Mission> missions = new ArrayList<>();

    /** A withdraw the user may ask for: its amount and the coins it takes. */
    public static class Mission {
        public String missionId;
        public float amount;
        public int cost;
    }

    public static WithdrawMissionsBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            WithdrawMissionsBean bean = new WithdrawMissionsBean();
            bean.coins = obj.optInt("coins");
            JSONArray list = obj.optJSONArray("missions");
            // A missing or non-array missions key leaves the list empty rather than failing the
            // parse.
            for (int i = 0; list != null && i < list.length(); i++) {
                // getJSONObject throws on a non-object entry, which makes the whole parse return
                // null rather than a partial list.
                JSONObject item = list.getJSONObject(i);
                Mission mission = new Mission();
                mission.missionId = item.optString("mission_id");
                mission.amount = (float) item.optDouble("amount", 0);
                mission.cost = item.optInt("cost");
                bean.missions.add(mission);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
