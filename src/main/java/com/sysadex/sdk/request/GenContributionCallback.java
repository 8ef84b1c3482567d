/*
 * Adapts a network response listener to a FissionCallback that expects a Contribution. A transport
 * error or a non-zero body code goes to onFailed, and code 0 parses data into the bean.
 */
package com.sysadex.sdk.request;

import com.sysadex.account.network.ResponseListener;
import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.Contribution;

import org.json.JSONObject;

public final class GenContributionCallback implements ResponseListener {
	public final FissionCallback callback;

	public GenContributionCallback(FissionCallback callback) {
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
            // No code in the body reads as 0, which is handled as success.
            int resCode = json.optInt("code");
            if (resCode == 0) {
            	// Absent data makes toString throw into the catch with -1; an exception out of
            	// callback.onSuccess is caught the same way.
            	Contribution bean = Contribution.fromJson(json.optJSONObject("data").toString());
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
