/*
 * Delivers a reward reply as a TongRewarded object built from "data" when "code" is 0. Network
 * errors pass their code with "Network err", other server codes are forwarded with "msg", and
 * parse problems of any kind report -1.
 */
package com.sysadex.sdk.request;

import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.TongRewarded;

import org.json.JSONObject;

public final class TongRewardedCallback implements com.sysadex.account.network.ResponseListener {
	public final FissionCallback callback;

	public TongRewardedCallback(FissionCallback callback) {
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
            // A missing "code" reads as 0, so the reply is parsed as a success and then depends on
            // "data" being a JSON object.
            int resCode = json.optInt("code");
            if (resCode == 0) {
            	TongRewarded tongRewarded = TongRewarded.fromJson(json.optJSONObject("data").toString());
            	if(tongRewarded != null) {
            		callback.onSuccess(tongRewarded);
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
