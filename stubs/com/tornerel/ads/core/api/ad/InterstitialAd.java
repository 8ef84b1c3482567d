// Stand-in for the TorneRel ad SDK's interstitial (see FullScreenAd).
package com.tornerel.ads.core.api.ad;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    public InterstitialAd(Context context) {
        super(context, 2, false);
    }
}
