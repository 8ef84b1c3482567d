// Stand-in for the Mobrain mediation ad SDK's splash ad: the placeholder fills the container, its
// Skip button skips and then dismisses, and it dismisses by itself after SHOW_MS.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class TTSplashAd extends TTBaseAd {
    public static final long SHOW_MS = 5000;
    private TTSplashAdListener mListener;

    public TTSplashAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        mListener = listener;
    }

    /**
     * This stub ignores timeout and never calls onAdLoadTimeout, unlike the SDK, which calls it
     * when a load outlasts the timeout.
     */
    public void loadAd(AdSlot adSlot, TTNetworkRequestInfo requestInfo, final TTSplashAdLoadCallback callback, int timeout) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = checkLoad();
                if (error != null) {
                    callback.onSplashAdLoadFail(error);
                } else {
                    callback.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        View view = placeholder("Splash ad " + mCodeId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked();
            }
        }, "Skip");
        view.findViewWithTag("Skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                mListener.onAdSkip();
                mListener.onAdDismiss();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        mListener.onAdShow();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView();
                mListener.onAdDismiss();
            }
        }, SHOW_MS);
    }
}
