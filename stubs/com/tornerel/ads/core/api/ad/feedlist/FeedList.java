// Stand-in for the TorneRel ad SDK's feed (native) ad: once loaded, getAdView gives its
// placeholder view; its steps go to a FeedAdListener.
package com.tornerel.ads.core.api.ad.feedlist;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.BaseAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;

public class FeedList extends BaseAd {
    public FeedList(Context context) {
        super(context, 4);
    }

    public void setListener(final FeedAdListener listener) {
        setAdListener(new AdListener() {
            @Override public void onAdLoaded() { listener.onAdLoaded(mLineItem); }
            @Override public void onAdFailedToLoad(AdError adError) { listener.onAdFailedToLoad(adError); }
            @Override public void onAdShown() { listener.onAdShown(mLineItem); }
            @Override public void onAdClicked() { listener.onAdClicked(mLineItem); }
        });
    }

    public View getAdView() {
        return showView("Feed ad");
    }
}
