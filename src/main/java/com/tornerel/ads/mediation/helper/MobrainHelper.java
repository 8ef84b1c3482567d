/*
 * Wraps the mediation SDK for the Mobrain adapters. init starts the SDK at most once per process,
 * the get* readers pull typed values from a line item's string extras, and addAdnExtras writes the
 * serving network back into the same map. The error and config helpers adapt SDK types to the ad
 * core's. All members are static, and the sInited flag, guarded by the class lock, is the only
 * mutable state.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;

import java.util.Locale;
import java.util.Map;

/**
 * Starts the mediation SDK once and reads a line item's server extras for the Mobrain adapters.
 */
public class MobrainHelper {
    /**
     * Keys of the line item's server extras; their values are strings even where a number is
     * meant.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_CODE_ID = "code_id";
    public static final String KEY_SPLASH_MODE = "splash_mode";
    public static final String KEY_SPLASH_BACKFILL_NETWORK = "splash_backfill_network";
    public static final String KEY_SPLASH_BACKFILL_APP_ID = "splash_backfill_network_app_id";
    public static final String KEY_SPLASH_BACKFILL_AD_UNIT_ID = "splash_backfill_network_ad_unit_id";
    public static final String KEY_INTERSTITIAL_MODE = "interstitial_mode";
    public static final String KEY_EXPRESS_INTERSTITIAL_SIZE = "express_interstitial_size";
    public static final String KEY_ORIENTATION = "orientation";
    // Written at show time: the network that served the ad, its slot id and its price.
    public static final String KEY_ADN_PLATFORM_ID = "adn_platform_id";
    public static final String KEY_ADN_RIT_ID = "adn_rit_id";
    public static final String KEY_ADN_PRE_ECPM = "adn_pre_ecpm";

    /**
     * Set before the SDK call and never cleared, so a failing initialize is not retried by later
     * init calls.
     */
    private static boolean sInited;

    /**
     * Synchronized so that concurrent first calls start the SDK once. The application context is
     * passed so the SDK does not keep the caller's activity.
     */
    public static synchronized void init(Context context, String appId) {
        if (sInited) {
            return;
        }
        sInited = true;
        TTMediationAdSdk.initialize(context.getApplicationContext(), appId);
    }

    public static String getSdkVersion() {
        return TTMediationAdSdk.getSdkVersion();
    }

    /**
     * Returns null when the key is absent; extras must be non-null.
     */
    public static String getAppId(Map<String, String> extras) {
        return extras.get(KEY_APP_ID);
    }

    public static String getCodeId(Map<String, String> extras) {
        return extras.get(KEY_CODE_ID);
    }

    public static int getSplashMode(Map<String, String> extras) {
        return getInt(extras, KEY_SPLASH_MODE);
    }

    /** The backfill network by name (toutiao, gdt), or null when unset or unknown. */
    public static Network getSplashBackFillNetwork(Map<String, String> extras) {
        String network = extras.get(KEY_SPLASH_BACKFILL_NETWORK);
        if (TextUtils.isEmpty(network)) {
            return null;
        }
        try {
            // Locale.US keeps upper-casing independent of the device language, so "gdt" becomes
            // GDT everywhere. A name with no enum constant throws and yields null.
            return Network.valueOf(network.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getSplashBackfillNetworkAppId(Map<String, String> extras) {
        return extras.get(KEY_SPLASH_BACKFILL_APP_ID);
    }

    public static String getSplashBackfillNetworkAdUnitId(Map<String, String> extras) {
        return extras.get(KEY_SPLASH_BACKFILL_AD_UNIT_ID);
    }

    public static int getInterstitialMode(Map<String, String> extras) {
        return getInt(extras, KEY_INTERSTITIAL_MODE);
    }

    public static int getExpressInterstitialSize(Map<String, String> extras) {
        return getInt(extras, KEY_EXPRESS_INTERSTITIAL_SIZE);
    }

    public static int getOrientation(Map<String, String> extras) {
        return getInt(extras, KEY_ORIENTATION);
    }

    /** An unset or non-numeric value reads as 0. */
    private static int getInt(Map<String, String> extras, String key) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text such as
            // "2x", so both fall to 0, while "2" gives 2.
            return Integer.parseInt(extras.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Overwrites any earlier values under the three keys and writes the platform id as decimal
     * text, so the map must be mutable.
     */
    public static void addAdnExtras(Map<String, String> extras, int platformId, String ritId, String preEcpm) {
        extras.put(KEY_ADN_PLATFORM_ID, String.valueOf(platformId));
        extras.put(KEY_ADN_RIT_ID, ritId);
        extras.put(KEY_ADN_PRE_ECPM, preEcpm);
    }

    public static String getAdErrorDesc(com.bytedance.msdk.api.AdError adError) {
        return "code: " + adError.code + ", message: " + adError.message;
    }

    /**
     * Every SDK error maps to a no-fill error carrying the SDK's code and message. For example,
     * code 7 with message "timeout" appends "code: 7, message: timeout".
     */
    public static AdError getAdError(com.bytedance.msdk.api.AdError adError) {
        return AdError.NO_FILL().appendError(getAdErrorDesc(adError));
    }

    /** Calls back configLoad once the SDK's settings are ready, at once when they already are. */
    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        // When the config has already loaded, configLoad runs synchronously on the caller's thread
        // before this returns. Otherwise it runs whenever the SDK calls the registered callback.
        if (TTMediationAdSdk.configLoadSuccess()) {
            callback.configLoad();
        } else {
            TTMediationAdSdk.registerConfigCallback(callback);
        }
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        TTMediationAdSdk.unregisterConfigCallback(callback);
    }

    /**
     * Builds a new option on each call, with only the mute flag set.
     */
    public static TTVideoOption getVideoOption(boolean mute) {
        return new TTVideoOption.Builder().setMuted(mute).build();
    }
}
