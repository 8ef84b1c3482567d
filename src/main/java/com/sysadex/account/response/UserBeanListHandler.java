/*
 * Parses a response whose "data" field is itself an array of user objects, building a UserBean for
 * each one and handing the list to onSuccess. Non-zero codes reach onFailed with the server "msg";
 * network failures report "Network err".
 */
package com.sysadex.account.response;

import com.sysadex.account.Callback;
import com.sysadex.account.bean.UserBean;
import com.sysadex.account.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBeanListHandler implements ResponseListener {
    public final Callback<List<UserBean>> callback;

    public UserBeanListHandler(AccountSession session, Callback callback) {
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
            int code = jsonObject.optInt("code");
            if (code == 0) {
                // Unlike SpecificUserInfoListHandler, there is no wrapping object; a missing array
                // throws on length() and ends as -1.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                int jsonArrayLength = jsonArray.length();
                List<UserBean> userBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArrayLength; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    UserBean userBean = UserBean.fromJson(jsonObject.toString());
                    // Each result is added as fromJson returns it, keeping the list in the array's
                    // order.
                    userBeanList.add(userBean);
                }

                callback.onSuccess(userBeanList);
            } else {
                callback.onFailed(code, jsonObject.optString("msg"));
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }

}
