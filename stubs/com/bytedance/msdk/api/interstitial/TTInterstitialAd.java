// Stand-in for the Mobrain mediation ad SDK's interstitial: the placeholder is shown over the
// activity at the requested image size (dp), and its Close button closes it.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTInterstitialAd extends TTBaseAd {
    private TTInterstitialAdListener mListener;
    private AdSlot mAdSlot;

    public TTInterstitialAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdSlot adSlot, final TTInterstitialAdLoadCallback callback) {
        mAdSlot = adSlot;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = checkLoad();
                if (error != null) {
                    callback.onInterstitialLoadFail(error);
                } else {
                    callback.onInterstitialLoad();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        View view = placeholder("Interstitial ad " + mCodeId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInterstitialAdClick();
            }
        }, "Close");
        view.findViewWithTag("Close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                mListener.onInterstitialClosed();
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        addOverActivity(view, (int) (mAdSlot.getImgAcceptedWidth() * density), (int) (mAdSlot.getImgAcceptedHeight() * density));
        mListener.onInterstitialShow();
    }
}
