/*
 * Converts a code/msg/data reply into a WithdrawBean for onSuccess. A null bean gives onFailed(-1,
 * "Parse error"), other server codes pass through with msg, and exceptions give onFailed(-1,
 * "Parse info error").
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.withdraw.WithdrawBean;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public class WithdrawBeanHandler implements ResponseListener {

    public final FissionCallback callback;

    public WithdrawBeanHandler(WithdrawManager manager, FissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code) {
        callback.onFailed(code, "Network err");
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject data = new JSONObject(content);
            // A reply without a code field counts as success, since optInt defaults to 0. It then
            // fails only if data is missing or cannot be parsed.
            int code = data.optInt("code");
            if (code == 0) {
                WithdrawBean bean = WithdrawBean.fromJson(data.optJSONObject("data").toString());
                if (bean != null)
                    callback.onSuccess(bean);
                else
                    callback.onFailed(-1, "Parse error");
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
