/*
 * Parses the red packet record reply requested by RequestHelper.fetchRedPacketRecords into a
 * RedPacketRecords object and hands it to the FissionCallback. Network errors keep their code,
 * server errors keep "code" and "msg", and parse problems report -1.
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.RedPacketRecords;

import org.json.JSONObject;

public final class RedPacketRecordsCallback implements com.sysadex.account.network.ResponseListener {
	public final FissionCallback callback;

	public RedPacketRecordsCallback(FissionCallback callback) {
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
            	// A missing or non-object "data" makes optJSONObject return null, and the
            	// exception that follows is reported through the catch as -1 "Parse info error".
            	RedPacketRecords bean = RedPacketRecords.fromJson(json.optJSONObject("data").toString());
            	if(bean != null) {
            		callback.onSuccess(bean);
            	} else {
                	callback.onFailed(-1, "Parse error");
            	}
            } else {
                callback.onFailed(resCode, json.optString("msg"));
            }
        } catch (Exception | Error e) {
        	e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
	}

}
