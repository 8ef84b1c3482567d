// Stand-in for the TorneRel ad SDK's feed ad listener: one empty method for each event.
package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

public abstract class FeedAdListener {
    public void onAdLoaded(ILineItem lineItem) {}
    public void onAdFailedToLoad(AdError adError) {}
    public void onAdShown(ILineItem lineItem) {}
    public void onAdClicked(ILineItem lineItem) {}
}
