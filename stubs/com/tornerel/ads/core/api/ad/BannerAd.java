// Stand-in for the TorneRel ad SDK's banner: once loaded, getAdView gives its placeholder view.
package com.tornerel.ads.core.api.ad;

import android.content.Context;
import android.view.View;

public class BannerAd extends BaseAd {
    public BannerAd(Context context) {
        super(context, 1);
    }

    public View getAdView() {
        return showView("Banner ad");
    }
}
