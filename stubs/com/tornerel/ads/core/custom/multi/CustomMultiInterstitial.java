// Stand-in for the TorneRel ad SDK's base of custom interstitial adapters that serve one of
// several interstitial kinds. When the core loads the adapter it hands it the config, the request
// id and the listener (load); the adapter picks the kind, which then loads, shows and is released.
package com.tornerel.ads.core.custom.multi;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;

public abstract class CustomMultiInterstitial {
    private final Context mContext;
    private final ILineItem mLineItem;
    private AdListener mListener;
    private String mRequestId;
    private BaseInterstitial mInterstitial;

    public CustomMultiInterstitial(Context context, ILineItem lineItem) {
        mContext = context;
        mLineItem = lineItem;
    }

    public final void load(AdConfig adConfig, String requestId, AdListener listener) {
        mListener = listener;
        mRequestId = requestId;
        mInterstitial = createInterstitial(mContext, mLineItem);
        if (mInterstitial == null) {
            listener.onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("No interstitial for this line item"));
            return;
        }
        mInterstitial.setAdConfig(adConfig);
        mInterstitial.loadAd();
    }

    public final void show(Context context) {
        mInterstitial.show(context);
    }

    public final void release() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }

    public Object getNetworkAd() {
        return mInterstitial == null ? null : mInterstitial.getNetworkAd();
    }

    protected AdListener getAdListener() {
        return mListener;
    }

    public String getLineItemRequestId() {
        return mRequestId;
    }

    public abstract String getNetworkSdkVersion();

    public abstract String getMediationVersion();

    protected abstract BaseInterstitial createInterstitial(Context context, ILineItem lineItem);
}
