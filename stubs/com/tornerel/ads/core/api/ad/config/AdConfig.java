// Stand-in for the TorneRel ad SDK's per-ad settings handed to custom adapters.
package com.tornerel.ads.core.api.ad.config;

public class AdConfig {
    private boolean mMuted;
    private AdSize mExpressAdSize;

    public boolean isMuted() {
        return mMuted;
    }

    public AdConfig setMuted(boolean muted) {
        mMuted = muted;
        return this;
    }

    public AdSize getExpressAdSize() {
        return mExpressAdSize;
    }

    public AdConfig setExpressAdSize(AdSize expressAdSize) {
        mExpressAdSize = expressAdSize;
        return this;
    }
}
