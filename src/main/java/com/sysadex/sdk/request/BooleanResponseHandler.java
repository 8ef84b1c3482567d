/*
 * Reduces a code/msg JSON reply to a boolean outcome. Code 0 gives onSuccess(true), other codes
 * forward the server's code and msg, and network failures pass their raw code.
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public final class BooleanResponseHandler implements ResponseListener {
    public final FissionCallback callback;

    public BooleanResponseHandler(FissionCallback callback) {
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
                callback.onSuccess(true);
            }
            else  {
                callback.onFailed(code, json.optString("msg"));
            }
        }
        catch (Exception | Error e) {
            // Exceptions thrown by the callback's own onSuccess are also caught here, so
            // onFailed(-1) can follow a success.
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
