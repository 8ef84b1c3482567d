/*
 * Maps a JSON reply carrying code and msg onto a FissionCallback. Code 0 gives onSuccess(true),
 * any other code gives onFailed with that code and msg, and text that isn't JSON gives
 * onFailed(-1).
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public class ApiBooleanHandler implements ResponseListener {
    public final FissionCallback callback;

    public ApiBooleanHandler(UserDataManager manager, FissionCallback callback) {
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
            // A reply without a code field counts as success, since optInt defaults to 0.
            int code = data.optInt("code");
            if (code == 0) {
                callback.onSuccess(true);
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
