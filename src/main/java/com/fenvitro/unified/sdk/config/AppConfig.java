package com.fenvitro.unified.sdk.config;

import com.fenvitro.unified.sdk.helper.FenviTroHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business keys of each SDK, parsed from the JSON string resource fenviTro_config. A missing key,
 * or a string that is not JSON, leaves the field empty, so FenviTro.init skips that SDK.
 */
public class AppConfig {

    public String umengAppKey = "";
    public String appsFlyerDevKey = "";
    public String rangersAppId = "";
    public String rangersAppName = "";
    public String torneRelAppId = "";
    public String udeskDomain = "";
    public String udeskAppKey = "";
    public String udeskAppId = "";
    public String wechatAppId = "";

    /**
     * optString gives empty for a missing key and turns other values into text.
     * {"umengAppKey":"k"} yields umengAppKey "k" and every other field empty.
     */
    public static AppConfig parse(String json) {
        AppConfig config = new AppConfig();
        try {
            JSONObject obj = new JSONObject(json);
            config.umengAppKey = obj.optString("umengAppKey");
            config.appsFlyerDevKey = obj.optString("appsFlyerDevKey");
            config.rangersAppId = obj.optString("rangersAppId");
            config.rangersAppName = obj.optString("rangersAppName");
            config.torneRelAppId = obj.optString("torneRelAppId");
            config.udeskDomain = obj.optString("udeskDomain");
            config.udeskAppKey = obj.optString("udeskAppKey");
            config.udeskAppId = obj.optString("udeskAppId");
            config.wechatAppId = obj.optString("wechatAppId");
        } catch (JSONException e) {
            // Never throws: bad JSON is logged and the all-empty config is still returned.
            FenviTroHelper.logError("AppConfig", "fenviTro_config is not JSON: " + e.getMessage());
        }
        return config;
    }
}
