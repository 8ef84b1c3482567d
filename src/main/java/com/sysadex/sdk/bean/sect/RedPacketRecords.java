/*
 * Parses one page of red packet records: the total, the current page and one Record per element of
 * the "records" array. The records are built inline, not by a separate parser.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecords {
    public int total;
    public int curPage;
    public List<Record> records = new ArrayList<>();

    /**
     * A plain holder for one entry; fields the JSON omits are set to "", 0 and 0.
     */
    public static class Record {
        public String uid;
        public int amount;
        public long time;
    }

    public static RedPacketRecords fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            RedPacketRecords result = new RedPacketRecords();
            result.total = obj.optInt("total");
            result.curPage = obj.optInt("cur_page");
            JSONArray list = obj.optJSONArray("records");
            for (int i = 0; list != null && i < list.length(); i++) {
                // An element that is not an object throws here, so the whole page becomes null
                // instead of a partial list.
                JSONObject item = list.getJSONObject(i);
                Record record = new Record();
                record.uid = item.optString("uid");
                record.amount = item.optInt("amount");
                record.time = item.optLong("time");
                result.records.add(record);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
