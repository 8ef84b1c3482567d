// Stand-in for the TorneRel ad SDK's interstitial record: which kind of interstitial an adapter
// serves (0 express interstitial, 1 full-screen video).
package com.tornerel.ads.core.api.tracker.contentinfo;

public class InterstitialData {
    private int mAdMode;

    public void setAdMode(int adMode) {
        mAdMode = adMode;
    }
}
