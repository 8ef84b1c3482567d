// Stand-in for the TorneRel ad SDK's ad listener: one empty method for each ad event.
package com.tornerel.ads.core.api.listener;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(AdError adError) {}
    public void onAdShown() {}
    public void onAdClicked() {}
    public void onAdSkipped() {}
    public void onAdClosed() {}
    public void onVideoStarted() {}
    public void onVideoCompleted() {}
    public void onRewarded() {}
}
