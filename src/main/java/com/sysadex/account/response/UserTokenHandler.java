/*
 * Turns a token response into a UserTokenBean for the callback: code 0 with a parseable "data"
 * object calls onSuccess, other codes call onFailed with "msg", and network failures give "Network
 * err".
 */
package com.sysadex.account.response;

import com.sysadex.account.Callback;
import com.sysadex.account.bean.UserTokenBean;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public class UserTokenHandler implements ResponseListener {
    public final Callback<UserTokenBean> callback;

    public UserTokenHandler(AccountSession session, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorCode) {
        callback.onFailed(errorCode, "Network err");
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing "code" reads as 0, so the body is treated as success and parsed.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                jsonObject = jsonObject.optJSONObject("data");
                UserTokenBean userTokenBean = UserTokenBean.fromJson(jsonObject.toString());
                if (userTokenBean != null) {
                    callback.onSuccess(userTokenBean);
                } else {
                    callback.onFailed(-1, "Parse error");
                }
            } else {
                callback.onFailed(code, jsonObject.optString("msg"));
            }

        } catch (Exception | Error e) {
            // Any parse exception, or a null "data" object, ends in -1 "Parse info error".
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }

}
