/*
 * Turns a code/msg/data reply into a map from each key of data to a ContributionRecord. Each
 * record is built from that entry's "total" string plus every other field read as an int count. A
 * nonzero code gives onFailed with the server's code and msg, and text that isn't JSON gives
 * onFailed(-1).
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.ContributionRecord;
import com.sysadex.account.network.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ContributionRecordsHandler implements ResponseListener {
    public final FissionCallback callback;

    public ContributionRecordsHandler(FissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code) {
        callback.onFailed(code, "Network err");
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code");
            if (code == 0) {
                // A missing data object leaves data null. The exception from keys() is swallowed
                // by the inner catch, so onSuccess receives an empty map.
                JSONObject data = json.optJSONObject("data");
                HashMap<String, ContributionRecord> records = new HashMap<>();
                try {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // An entry that is not an object throws here. The inner catch stops the
                        // loop, so onSuccess gets only the entries read before it.
                        JSONObject value = data.getJSONObject(key);
                        String total = value.optString("total");
                        HashMap<String, Integer> cntInfo = new HashMap<>();
                        Iterator<String> fieldKeys = value.keys();
                        while (fieldKeys.hasNext()) {
                            String field = fieldKeys.next();
                            if (!field.equals("total")) {
                                // Values that aren't numbers become 0. Example:
                                // {"total":"12","a":3,"b":"x"} gives total "12" and counts a=3,
                                // b=0.
                                int count = value.optInt(field);
                                cntInfo.put(field, count);
                            }
                        }
                        ContributionRecord record = new ContributionRecord(total, cntInfo);
                        records.put(key, record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onSuccess(records);
            }
            else  {
                callback.onFailed(code, json.optString("msg"));
            }
        }
        catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
