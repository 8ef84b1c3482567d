// Stand-in for the TorneRel ad SDK's common ad part (an ad service, plain): an ad loads when it has
// an ad unit id and fails with an AdError when it has none, shows a plain placeholder view, and
// tells TorneRelAdsTracker each step (its listeners hear them) as well as the ad's own listener.
package com.tornerel.ads.core.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker.Step;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAd {
    /** How long the ad service takes to answer a load: at once unless a run sets it. */
    public static long sAnswerDelayMs = 0;

    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mAdType;
    private final Map<String, String> mServerExtras = new HashMap<>();
    protected final ILineItem mLineItem = () -> mServerExtras;
    private String mAdUnitId;
    private String mSceneId;
    private boolean mReady;
    private AdListener mAdListener;
    private View mView;

    /** adType: 1 banner, 2 interstitial, 3 splash, 4 native (feed), 5 rewarded video. */
    protected BaseAd(Context context, int adType) {
        mContext = context;
        mAdType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void loadAd() {
        step(Step.REQUEST, null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdUnitId)) {
                    step(Step.FAILED_TO_LOAD, AdError.INVALID_REQUEST().appendError("AdUnitId is empty"));
                } else {
                    mReady = true;
                    step(Step.LOADED, null);
                }
            }
        }, sAnswerDelayMs);
    }

    /** Removes what is showing and drops a load that has not answered yet. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    void close() {
        destroy();
        step(Step.CLOSED, null);
    }

    void step(Step step, AdError error) {
        TorneRelAdsTracker.getInstance().track(step,
                new TrackerInfo(mAdUnitId, mSceneId, mAdType, 0, mAdUnitId, 0, mLineItem));
        onStep(step, error);
    }

    /** Tells the ad's listener; ads with their own listener kind override this. */
    void onStep(Step step, AdError error) {
        if (mAdListener == null) {
            return;
        }
        switch (step) {
            case LOADED: mAdListener.onAdLoaded(); break;
            case FAILED_TO_LOAD: mAdListener.onAdFailedToLoad(error); break;
            case SHOWN: mAdListener.onAdShown(); break;
            case CLICKED: mAdListener.onAdClicked(); break;
            case CLOSED: mAdListener.onAdClosed(); break;
            case VIDEO_STARTED: mAdListener.onVideoStarted(); break;
            case VIDEO_COMPLETED: mAdListener.onVideoCompleted(); break;
            case REWARDED: mAdListener.onRewarded(); break;
            default: break;
        }
    }

    /** A grey box with the label (clicking it clicks the ad) and buttons tagged with their text. */
    FrameLayout placeholder(String label, String... buttons) {
        FrameLayout frame = new FrameLayout(mContext);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(mContext);
        text.setText(label + " " + mAdUnitId);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(Step.CLICKED, null);
            }
        });
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        for (String button : buttons) {
            TextView view = new TextView(mContext);
            view.setText(button);
            view.setTag(button);
            frame.addView(view, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        mView = frame;
        return frame;
    }

    /** The view of a loaded banner or feed ad, shown from then on. */
    protected View showView(String label) {
        step(Step.CALL_SHOW, null);
        View view = placeholder(label);
        step(Step.SHOWN, null);
        return view;
    }
}
