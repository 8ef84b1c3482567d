/*
 * Parses a list of rewarded mission records with their total count, and hands each array element
 * to TongRewarded.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TongMissionRecords {
    public int total;
    public List<TongRewarded> records = new ArrayList<>();

    public static TongMissionRecords fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TongMissionRecords result = new TongMissionRecords();
            result.total = obj.optInt("total");
            JSONArray list = obj.optJSONArray("records");
            for (int i = 0; list != null && i < list.length(); i++) {
                // Each element is turned back into text and parsed again by TongRewarded. An
                // element that is not an object throws here, and the whole result becomes null.
                result.records.add(TongRewarded.fromJson(list.getJSONObject(i).toString()));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
