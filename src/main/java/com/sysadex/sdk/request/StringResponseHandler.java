/*
 * Extracts data.value as a string from a code/msg/data reply and passes it to onSuccess. A nonzero
 * code forwards the server's code and msg, and transport failures report "Network err".
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public class StringResponseHandler implements ResponseListener {
    public final FissionCallback callback;

    public StringResponseHandler(UserDataManager manager, FissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code) {
        callback.onFailed(code, "Network err");
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject data = new JSONObject(response);
            int code = data.optInt("code");
            if (code == 0) {
                // A missing value yields an empty string. A missing data object throws, which ends
                // in onFailed(-1, "Parse info error").
                String value = data.optJSONObject("data").optString("value", "");
                callback.onSuccess(value);
            }
            else {
                callback.onFailed(code, data.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
