/*
 * Entry point of the Mobrain interstitial integration, built on CustomMultiInterstitial. For each
 * line item it picks the implementation by the interstitial mode in the server extras and passes
 * itself as parent so children can read the line item request id.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainInterstitial extends CustomMultiInterstitial {
    public MobrainInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed string, unlike the network SDK version, which is read from MobrainHelper at
        // runtime.
        return "2.6.1.0.0";
    }

    @Nullable
    @Override
    protected BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        // Mode 0: express interstitial; modes 1 and 2: full screen video
        switch (MobrainHelper.getInterstitialMode(lineItem.getServerExtras())) {
            case 0:
                return new MobrainExpressInterstitial(this, context, lineItem, getAdListener());
            case 1:
            case 2:
                return new MobrainFullScreenVideo(this, context, lineItem, getAdListener());
            // Any mode other than 0, 1 or 2 gives no interstitial; this method just returns null.
            default:
                return null;
        }
    }
}
