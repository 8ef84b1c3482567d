// Stand-in for the Alipay SDK's pay task (a billing service, not rebuilt here). Every payment
// answers unpaid (result status 6001, cancelled) unless a test's own call sets the next status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For a test's own call only: the status the next payment answers. */
    public static void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus == null ? "6001" : nextResultStatus);
        result.put("result", "");
        result.put("memo", orderInfo);
        nextResultStatus = null;
        return result;
    }
}
