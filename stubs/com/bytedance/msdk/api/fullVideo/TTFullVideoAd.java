// Stand-in for the Mobrain mediation ad SDK's full-screen video: the video is cached CACHE_MS
// after it loads and plays for PLAY_MS over the whole activity; Skip ends it early, Close closes.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTFullVideoAd extends TTBaseAd {
    public static final long CACHE_MS = 1000;
    public static final long PLAY_MS = 5000;

    public TTFullVideoAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    /**
     * Loading makes no network request. It answers on the next main-loop turn and reports the
     * video cached after a fixed CACHE_MS, unlike the SDK, where both depend on a real ad
     * download.
     */
    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = checkLoad();
                if (error != null) {
                    callback.onFullVideoLoadFail(error);
                    return;
                }
                callback.onFullVideoAdLoad();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoCached();
                    }
                }, CACHE_MS);
            }
        });
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        };
        final View view = placeholder("Video ad " + mCodeId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFullVideoAdClick();
            }
        }, "Close", "Skip");
        view.findViewWithTag("Skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler.hasCallbacks(complete)) {
                    mHandler.removeCallbacks(complete);
                    listener.onSkippedVideo();
                }
            }
        });
        view.findViewWithTag("Close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                listener.onFullVideoAdClosed();
            }
        });
        addOverActivity(view, -1, -1);
        listener.onFullVideoAdShow();
        mHandler.postDelayed(complete, PLAY_MS);
    }
}
