// Stand-in for the TorneRel ad SDK's base of custom splash adapters. When the core loads an
// adapter it hands it the listener, the container and the request id (load), later takes its view
// (show) and lets it go (release).
package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public abstract class CustomSplash {
    protected final String TAG = getClass().getSimpleName();
    private AdListener mListener;
    private ViewGroup mContainer;
    private String mRequestId;

    public CustomSplash(Context context, ILineItem lineItem) {
    }

    public final void load(ViewGroup container, String requestId, AdListener listener) {
        mContainer = container;
        mRequestId = requestId;
        mListener = listener;
        loadAd();
    }

    public final View show() {
        return getAdView();
    }

    public final void release() {
        destroy();
    }

    protected AdListener getSplashAdListener() {
        return mListener;
    }

    protected ViewGroup getContainer() {
        return mContainer;
    }

    public String getLineItemRequestId() {
        return mRequestId;
    }

    public abstract String getNetworkSdkVersion();

    public abstract String getMediationVersion();

    protected abstract void loadAd();

    protected abstract View getAdView();

    public abstract Object getNetworkAd();

    protected abstract void destroy();
}
