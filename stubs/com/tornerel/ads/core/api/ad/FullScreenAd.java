// Stand-in for the TorneRel ad SDK's full-screen ads: shown over the activity with a Close
// button; a rewarded video plays for PLAY_MS first, then rewards and lets itself be closed.
package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker.Step;

public abstract class FullScreenAd extends BaseAd {
    public static final long PLAY_MS = 5000;
    private final boolean mRewarded;

    FullScreenAd(Context context, int adType, boolean rewarded) {
        super(context, adType);
        mRewarded = rewarded;
    }

    public void show(Activity activity) {
        step(Step.CALL_SHOW, null);
        View view = placeholder(mRewarded ? "Rewarded video" : "Interstitial ad", "Close");
        final View close = view.findViewWithTag("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        step(Step.SHOWN, null);
        if (mRewarded) {
            close.setVisibility(View.GONE);
            step(Step.VIDEO_STARTED, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    step(Step.VIDEO_COMPLETED, null);
                    step(Step.REWARDED, null);
                    close.setVisibility(View.VISIBLE);
                }
            }, PLAY_MS);
        }
    }
}
