// Stand-in for the TorneRel ad SDK's base of one concrete interstitial inside a custom adapter:
// it keeps the listener it is built with and the config the core hands over (setAdConfig).
package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;

public abstract class BaseInterstitial {
    protected final String TAG = getClass().getSimpleName();
    private final AdListener mAdListener;
    private AdConfig mAdConfig = new AdConfig();

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        mAdListener = adListener;
    }

    public void setAdConfig(AdConfig adConfig) {
        mAdConfig = adConfig;
    }

    protected AdListener getAdListener() {
        return mAdListener;
    }

    /** Video events go to the same listener as the other events. */
    protected AdListener getInterstitialAdListener() {
        return mAdListener;
    }

    protected AdConfig getAdConfig() {
        return mAdConfig;
    }

    public abstract void loadAd();

    public abstract void show(Context context);

    public abstract InterstitialData getInterstitialData();

    public abstract Object getNetworkAd();

    public abstract void destroy();
}
