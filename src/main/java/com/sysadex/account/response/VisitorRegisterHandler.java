/*
 * Handles the reply to a visitor registration: code 0 with a valid "data" object yields a UserBean
 * whose id is stored via saveUserId and then passed to onSuccess. Any non-zero code goes to
 * onFailed with "msg"; network failures and bad JSON map to "Network err" and -1.
 */
package com.sysadex.account.response;

import com.sysadex.account.Callback;
import com.sysadex.account.bean.UserBean;
import com.sysadex.account.network.ResponseListener;

import org.json.JSONObject;

public class VisitorRegisterHandler implements ResponseListener {
    public final Callback<UserBean> callback;
    public final AccountSession session;

    public VisitorRegisterHandler(AccountSession session, Callback callback) {
        this.session = session;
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
            // A body without "code" counts as 0, so it takes the success path.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                jsonObject = jsonObject.optJSONObject("data");
                UserBean userBean = UserBean.fromJson(jsonObject.toString());
                if (userBean != null) {
                    // The id is stored before onSuccess, so code run from the callback sees it in
                    // the session.
                    session.saveUserId(userBean.getId());
                    callback.onSuccess(userBean);
                } else {
                    callback.onFailed(-1, "Parse error");
                }
            } else {
                callback.onFailed(code, jsonObject.optString("msg"));
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }

}
