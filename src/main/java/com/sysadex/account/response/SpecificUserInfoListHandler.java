/*
 * Parses a list response whose "data" object holds an "items" array, turning each element into a
 * SpecificUserInfo and passing the whole list to onSuccess. A non-zero code goes to onFailed with
 * "msg", and a transport failure goes to "Network err".
 */
package com.sysadex.account.response;

import com.sysadex.account.Callback;
import com.sysadex.account.bean.SpecificUserInfo;
import com.sysadex.account.network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecificUserInfoListHandler implements ResponseListener {
    public final Callback<List<SpecificUserInfo>> callback;

    public SpecificUserInfoListHandler(AccountSession session, Callback callback) {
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
                jsonObject = jsonObject.optJSONObject("data");
                // A missing "data" or "items" throws at its next use and is reported as -1 "Parse
                // info error"; an empty array gives an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                int jsonArrayLength = jsonArray.length();
                List<SpecificUserInfo> userInfoList = new ArrayList<>();
                for (int i = 0; i < jsonArrayLength; i++) {
                    // getJSONObject throws on a non-object element, which fails the whole list
                    // rather than skipping that element.
                    jsonObject = jsonArray.getJSONObject(i);
                    SpecificUserInfo userInfo = SpecificUserInfo.fromJson(jsonObject.toString());
                    userInfoList.add(userInfo);
                }

                callback.onSuccess(userInfoList);
            } else {
                callback.onFailed(code, jsonObject.optString("msg"));
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }

}
