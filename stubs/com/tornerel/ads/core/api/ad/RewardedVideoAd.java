// Stand-in for the TorneRel ad SDK's rewarded video (see FullScreenAd).
package com.tornerel.ads.core.api.ad;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    public RewardedVideoAd(Context context) {
        super(context, 5, true);
    }
}
