/*
 * Delivers the award settings list parsed by SectSettings.fromJson from a code/msg/data reply. A
 * null parse result gives onFailed(-1, "Parse error"), and a nonzero code forwards the server's
 * code and msg.
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.SectSettings;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public final class SectSettingsHandler implements ResponseListener {
    public final FissionCallback callback;

    public SectSettingsHandler(FissionCallback callback) {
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
                // A missing data object throws on toString. The catch below turns that into
                // onFailed(-1, "Parse info error").
                SectSettings settings = SectSettings.fromJson(json.optJSONObject("data").toString());
                if (settings != null) {
                    callback.onSuccess(settings.getAwardSettingsList());
                }
                else {
                    callback.onFailed(-1, "Parse error");
                }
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
