/*
 * Reads a star count and a coin count from a JSON object, each 0 when missing. Text that cannot be
 * parsed returns null.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class TransformInfo {
    public int star;
    public int coins;

    public static TransformInfo fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            TransformInfo info = new TransformInfo();
            info.star = obj.optInt("star");
            info.coins = obj.optInt("coins");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
