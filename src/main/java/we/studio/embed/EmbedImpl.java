/*
 * Every report method follows one path. It builds a String map of parameters with adParams, params
 * or productParams; ad events go through reportADEvent, which keeps only tracked ad units by their
 * source; and everything ends in report. report drops the event until EmbedSDK has a context, then
 * layers the parameters over the stored event properties before sending. The instance is a
 * stateless singleton, and the user id and user property setters bypass report entirely.
 */
package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.model.ILineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's reports. Each becomes one event: its own parameters over the event properties, sent
 * to EventIo and, while ENABLE_APPSFLYER is on, to AppsFlyer. Ad events pass the white and black
 * lists first. Firebase and GoEvent are not in this app, so what is meant for them is only logged.
 */
final class EmbedImpl {
    /**
     * Eagerly created and holds no fields, so sharing it across threads adds no state of its own.
     */
    private static final EmbedImpl INSTANCE = new EmbedImpl();

    private EmbedImpl() {
    }

    static EmbedImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Static helper that lets callers end the EC timer with a threshold in ms, such as
     * EmbedConstant.getECThreshold, without holding the instance.
     */
    static void interruptECTimer(Context context, long threshold) {
        TimerHandler.getInstance(context).interruptECTimer(threshold);
    }

    private void report(Context context, String eventName, Map<String, String> params) {
        // Before EmbedSDK has a context, the event is only logged and lost; it is not queued for
        // later.
        if (EmbedSDK.getInstance().getContext() == null) {
            EmbedLog.d("Embed-sdk not init, drop " + eventName);
            return;
        }
        // Copies the stored properties so that adding params never writes back to them. putAll
        // lets a call's own value win: a stored type=x with a param type=banner sends banner.
        Map<String, Object> values = new HashMap<String, Object>(EventSPUtil.getAll());
        if (params != null) {
            values.putAll(params);
        }
        EmbedLog.d("report " + eventName + ": " + values);
        EventIoHolder holder = EventIoHolder.getHolder();
        // With no EventIo holder, the event still reaches AppsFlyer when that is on.
        if (holder != null) {
            holder.trackEvent(eventName, values);
        }
        if (EmbedConstant.ENABLE_APPSFLYER) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, values);
        }
    }

    /**
     * params must be non-null, and the ad unit id under source decides whether the event is sent
     * at all.
     */
    void reportADEvent(Context context, String eventName, Map<String, String> params) {
        if (TrackManager.isTracked(params.get("source"))) {
            report(context, eventName, params);
        } else {
            EmbedLog.d("ad unit not tracked, drop " + eventName);
        }
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so either leaves the key out instead of
        // sending an empty one.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static Map<String, String> adParams(String ecpm, String networkId, String networkUnitId,
                                                String adType, String adUnitId, String adUnitName) {
        // ecpm and type are always present, even when empty or null, while pid, source and item_id
        // appear only when given. networkId and adType must be non-null because ADs switches on
        // them.
        Map<String, String> params = new HashMap<>();
        params.put("ecpm", ecpm);
        // For example, networkId "2" becomes "gdt", and an unknown "9" stays "9".
        params.put("sdk_name", ADs.transSdkName(networkId));
        putIfNotEmpty(params, "pid", networkUnitId);
        params.put("type", ADs.transType(adType));
        putIfNotEmpty(params, "source", adUnitId);
        putIfNotEmpty(params, "item_id", adUnitName);
        return params;
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Reads the varargs as key, value pairs: ("method", "google") gives {method=google}. An
        // odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last
        // value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    void reportFirstInstall(Context context) {
        // The flag and timestamp are stored after this call even when it dropped the event because
        // the SDK was not yet initialized.
        report(context, "w_first_install", null);
        EmbedSPUtil.put("first_install", 1L);
        EmbedSPUtil.put("first_install_timestamp", EmbedConstant.FIRST_INSTALL_TIMESTAMP);
    }

    void reportADRequest(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                         String adUnitId, String adUnitName) {
        reportADEvent(context, "w_ad_request", adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName));
    }

    void reportADFill(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                      String adUnitId, String adUnitName) {
        reportADEvent(context, "w_ad_fill", adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName));
    }

    void reportADShow(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                      String adUnitId, String adUnitName) {
        reportADEvent(context, "w_ad_show", adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName));
    }

    /**
     * Same as the short overload plus the creative's details, each sent only when non-empty.
     */
    void reportADShow(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                      String adUnitId, String adUnitName, String content, String advertiser, String pkgName,
                      String isApp, String contentType, String clickUrl) {
        Map<String, String> params = adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName);
        putIfNotEmpty(params, "content", content);
        putIfNotEmpty(params, "advertiser", advertiser);
        putIfNotEmpty(params, "pkg_name", pkgName);
        putIfNotEmpty(params, "is_app", isApp);
        putIfNotEmpty(params, "content_type", contentType);
        putIfNotEmpty(params, "click_url", clickUrl);
        reportADEvent(context, "w_ad_show", params);
    }

    /** The line item's server extras (which carry the mediated network's ids) go along. */
    void reportADImp(Context context, ILineItem lineItem, String ecpm, String networkId, String networkUnitId,
                     String adType, String adUnitId, String adUnitName) {
        Map<String, String> params = adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName);
        // Null-safe on both the line item and its extras; in that case only the base parameters
        // are sent.
        if (lineItem != null && lineItem.getServerExtras() != null) {
            for (Map.Entry<String, String> extra : lineItem.getServerExtras().entrySet()) {
                // Base parameters take precedence, so an extra named ecpm or type never replaces
                // the value built from the arguments.
                if (!params.containsKey(extra.getKey())) {
                    params.put(extra.getKey(), extra.getValue());
                }
            }
        }
        reportADEvent(context, "w_ad_imp", params);
    }

    void reportADClick(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                       String adUnitId, String adUnitName) {
        reportADEvent(context, "w_ad_click", adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName));
    }

    void reportADClose(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                       String adUnitId, String adUnitName) {
        reportADEvent(context, "w_ad_close", adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName));
    }

    void reportADReward(Context context, String ecpm, String networkId, String networkUnitId, String adType,
                        String adUnitId, String adUnitName) {
        reportADEvent(context, "w_ad_reward", adParams(ecpm, networkId, networkUnitId, adType, adUnitId, adUnitName));
    }

    void setFireBaseUserProperty(Context context, String key, String value) {
        // Nothing is kept, so the value is not applied at any later point.
        EmbedLog.d("Firebase is not in this app, user property " + key + " = " + value + " not set");
    }

    void setFireBaseUserId(Context context, String userId) {
        EmbedLog.d("Firebase is not in this app, user id not set");
    }

    void setAppsFlyerCustomerUserId(String userId) {
        // Skipped, not deferred, while AppsFlyer is switched off.
        if (EmbedConstant.ENABLE_APPSFLYER) {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }

    void setGoEventCustomerUserId(String userId) {
        EmbedLog.d("GoEvent is not in this app, user id not set");
    }

    void reportSignUpSuccess(Context context, String method) {
        report(context, "w_sign_up_success", params("method", method));
    }

    void reportSignUpFailed(Context context, String method, String reason) {
        report(context, "w_sign_up_failed", params("method", method, "reason", reason));
    }

    void reportLogInSuccess(Context context, String method) {
        report(context, "w_log_in_success", params("method", method));
    }

    void reportLogInFailed(Context context, String method, String reason) {
        report(context, "w_log_in_failed", params("method", method, "reason", reason));
    }

    void reportLogOutSuccess(Context context) {
        report(context, "w_log_out_success", null);
    }

    void reportLogOutFailed(Context context, String reason) {
        report(context, "w_log_out_failed", params("reason", reason));
    }

    /**
     * Shared by purchase and subscription events so that both carry the same three keys.
     */
    private static Map<String, String> productParams(String productId, String currency, String price) {
        return params("product_id", productId, "currency", currency, "price", price);
    }

    void reportPurchaseRequest(Context context, String productId, String currency, String price) {
        report(context, "w_purchase_request", productParams(productId, currency, price));
    }

    void reportPurchaseSuccess(Context context, String productId, String currency, String price) {
        report(context, "w_purchase_success", productParams(productId, currency, price));
    }

    void reportPurchaseFailed(Context context, String productId, String currency, String price, String reason) {
        Map<String, String> params = productParams(productId, currency, price);
        // Added after the base map, so reason is sent even when null or empty.
        params.put("reason", reason);
        report(context, "w_purchase_failed", params);
    }

    void reportPurchaseCancel(Context context, String productId, String currency, String price) {
        report(context, "w_purchase_cancel", productParams(productId, currency, price));
    }

    void reportSubRequest(Context context, String productId, String currency, String price) {
        report(context, "w_sub_request", productParams(productId, currency, price));
    }

    void reportSubSuccess(Context context, String productId, String currency, String price) {
        report(context, "w_sub_success", productParams(productId, currency, price));
    }

    void reportSubFailed(Context context, String productId, String currency, String price, String reason) {
        Map<String, String> params = productParams(productId, currency, price);
        params.put("reason", reason);
        report(context, "w_sub_failed", params);
    }

    void reportSubCancel(Context context, String productId, String currency, String price) {
        report(context, "w_sub_cancel", productParams(productId, currency, price));
    }

    void reportUserADReward(Context context, String adsName, String ad, String position, String amount) {
        // Unlike ad events, this bypasses the tracked-unit check and goes straight to report.
        report(context, "w_user_ad_reward", params("ads_name", adsName, "ad", ad, "position", position,
                "amount", amount));
    }

    /**
     * The event name is passed through unchanged. params may be null, in which case only the
     * stored properties are sent.
     */
    void reportCustomEvent(Context context, String eventName, Map<String, String> params) {
        report(context, eventName, params);
    }
}
