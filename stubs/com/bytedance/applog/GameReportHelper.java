// Stand-in for the AppLog SDK's game event helper: turns each game event into an AppLog event
// with its values as JSON parameters.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        report("register", "method", method, "is_success", success);
    }

    public static void onEventLogin(String method, boolean success) {
        report("log_in", "method", method, "is_success", success);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String payType,
                                       String currency, boolean success, int price) {
        report("purchase", "type", type, "name", name, "id", id, "num", num, "pay_type", payType,
                "currency", currency, "is_success", success, "price", price);
    }

    private static void report(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
