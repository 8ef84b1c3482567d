// Stand-in for the TorneRel ad SDK's splash listener.
package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

public interface SplashAdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdShown(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);

    void onAdSkipped(ILineItem lineItem);

    void onAdFailedToLoad(AdError adError);
}
