// Stand-in for the TorneRel ad SDK's splash ad: once loaded it shows in its container, its Skip
// button skips and closes it, and it closes by itself after SHOW_MS.
package com.tornerel.ads.core.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker.Step;

public class SplashAd extends BaseAd {
    public static final long SHOW_MS = 5000;
    private ViewGroup mContainer;
    private SplashAdListener mListener;

    public SplashAd(Context context) {
        super(context, 3);
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setADListener(SplashAdListener listener) {
        mListener = listener;
    }

    @Override
    void onStep(Step step, AdError error) {
        switch (step) {
            case LOADED:
                mListener.onAdLoaded(mLineItem);
                show();
                break;
            case FAILED_TO_LOAD: mListener.onAdFailedToLoad(error); break;
            case SHOWN: mListener.onAdShown(mLineItem); break;
            case CLICKED: mListener.onAdClicked(mLineItem); break;
            case CLOSED: mListener.onAdClosed(mLineItem); break;
            default: break;
        }
    }

    private void show() {
        step(Step.CALL_SHOW, null);
        View view = placeholder("Splash ad", "Skip");
        view.findViewWithTag("Skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdSkipped(mLineItem);
                close();
            }
        });
        mContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
        step(Step.SHOWN, null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, SHOW_MS);
    }
}
