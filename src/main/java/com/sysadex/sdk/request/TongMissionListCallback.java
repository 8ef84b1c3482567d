/*
 * Converts a reply whose "data" is a JSON array into an ArrayList of TongMission, one entry per
 * element in array order, and passes the list to onSuccess. Network failures keep their code, a
 * non-zero "code" is forwarded with "msg", and every thrown exception or error reports -1.
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.TongMission;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TongMissionListCallback implements com.sysadex.account.network.ResponseListener {
	public final FissionCallback callback;

	public TongMissionListCallback(FissionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(int errorCode) {
		callback.onFailed(errorCode, "Network err");
	}

	@Override
	public void onSuccess(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            int resCode = json.optInt("code");
            if (resCode == 0) {
            	// A missing "data" array makes optJSONArray return null, so the length call throws
            	// and the reply is reported as -1 "Parse info error"; an empty array yields an
            	// empty list.
            	JSONArray dataJAry = json.optJSONArray("data");
            	int size = dataJAry.length();
				ArrayList<TongMission> allBeans = new ArrayList<>();
				JSONObject taskJObj = null;
            	TongMission bean = null;
            	for(int i = 0; i < size; i++) {
                	taskJObj = dataJAry.getJSONObject(i);
                	bean = TongMission.fromJson(taskJObj.toString());
                	allBeans.add(bean);
            	}
        		callback.onSuccess(allBeans);
            } else {
                callback.onFailed(resCode, json.optString("msg"));
            }
        } catch (Exception | Error e) {
        	e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
	}

}
