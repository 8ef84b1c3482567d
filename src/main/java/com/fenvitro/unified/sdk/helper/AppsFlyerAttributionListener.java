/*
 * Receives attribution callbacks from the AppsFlyer SDK and writes them to the debug log through
 * FenviTroHelper.logDebug. It does not keep or forward any of the data it receives. Success
 * callbacks dump every attribute between matching marker lines, and failure callbacks log only the
 * message.
 */
package com.fenvitro.unified.sdk.helper;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public final class AppsFlyerAttributionListener implements AppsFlyerConversionListener {

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        FenviTroHelper.logDebug("AppsFlyerHelper", "=== onConversionDataSuccess ===");

        // Values are plain Objects, so string concatenation prints them with toString, and null
        // values print as "null".
        for (String attrName : conversionData.keySet()) {
            Object attrValue = conversionData.get(attrName);
            FenviTroHelper.logDebug("AppsFlyerHelper", "attribute: " + attrName + " = " + attrValue);
        }

        FenviTroHelper.logDebug("AppsFlyerHelper", "=== onConversionDataSuccess ===");
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        FenviTroHelper.logDebug("AppsFlyerHelper", "onConversionDataFail: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        FenviTroHelper.logDebug("AppsFlyerHelper", "=== onAppOpenAttribution ===");

        // The same per-attribute dump, but the app-open map already holds String values.
        for (String attrName : attributionData.keySet()) {
            String attrValue = attributionData.get(attrName);
            FenviTroHelper.logDebug("AppsFlyerHelper", "attribute: " + attrName + " = " + attrValue);
        }

        FenviTroHelper.logDebug("AppsFlyerHelper", "=== onAppOpenAttribution ===");
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        FenviTroHelper.logDebug("AppsFlyerHelper", "onAttributionFailure: " + errorMessage);
    }
}
