/*
 * Parses one withdraw record from a JSON object string, returning null on any parse failure, with
 * absent text keys read as empty and absent coins as 0.
 */
package com.sysadex.sdk.bean.withdraw;

import org.json.JSONObject;

public class WithdrawBean {
    public String withdrawId;
    public String missionId;
    public float amount;
    public int coins;
    public String status;

    public static WithdrawBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            WithdrawBean bean = new WithdrawBean();
            bean.withdrawId = obj.optString("withdraw_id");
            bean.missionId = obj.optString("mission_id");
            // The amount is read as a double, 0 when absent, and narrowed to float, so a value
            // such as 0.3 is kept as the nearest float.
            bean.amount = (float) obj.optDouble("amount", 0);
            bean.coins = obj.optInt("coins");
            bean.status = obj.optString("status");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
