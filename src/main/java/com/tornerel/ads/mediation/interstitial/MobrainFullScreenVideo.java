/*
 * Adapts a Mobrain full screen video ad to the BaseInterstitial contract for one line item, as
 * created by MobrainInterstitial for interstitial modes 1 and 2. The constructor needs an
 * Activity: it initialises the SDK, builds the TTFullVideoAd and registers a GetAdInfoListener for
 * event matching. loadAd waits for the SDK config callback, then requests an ad whose style,
 * orientation and mute option come from server extras and the ad config. The load counts as
 * successful only once the video is cached. show attaches the playback listener, which forwards
 * show, click, close and video-progress events to the ad and interstitial listeners.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.MobrainEventCallback;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainFullScreenVideo extends BaseInterstitial {
    private TTFullVideoAd mFullVideoAd;
    private MobrainEventCallback.GetAdInfoListener mGetAdInfoListener;
    /**
     * Lets loadAd fail at once for a non-Activity context instead of waiting for the SDK config.
     */
    private boolean mIsActivityContext;
    private ILineItem mLineItem;
    private MobrainInterstitial mParent;

    public MobrainFullScreenVideo(MobrainInterstitial parent, Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // Returning early leaves mFullVideoAd and mLineItem null; loadAd checks mIsActivityContext
        // first, so neither is used.
        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "Context is not Activity");
            return;
        }
        mParent = parent;
        mIsActivityContext = true;
        mLineItem = lineItem;
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        mFullVideoAd = new TTFullVideoAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        mGetAdInfoListener = new MobrainEventCallback.GetAdInfoListener() {
            @Override
            public String getLineItemRequestId() {
                return mParent.getLineItemRequestId();
            }

            @Override
            public int getAdNetworkPlatformId() {
                return mFullVideoAd.getAdNetworkPlatformId();
            }

            @Override
            public String getAdNetworkRitId() {
                return mFullVideoAd.getAdNetworkRitId();
            }
        };
        MobrainEventCallback.registerGetAdInfoListener(mGetAdInfoListener);
    }

    @Override
    public void loadAd() {
        if (mIsActivityContext) {
            MobrainHelper.registerConfigCallback(new TTSettingConfigCallback() {
                @Override
                public void configLoad() {
                    LogUtil.d(TAG, "configLoad");
                    // Removing the callback before loading keeps one loadAd call to a single
                    // request.
                    MobrainHelper.unregisterConfigCallback(this);
                    loadAdImpl();
                }
            });
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
        }
    }

    private void loadAdImpl() {
        boolean mute = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + mute);
        // Mode 2 picks the express style; mode 1 (and any other value) picks native.
        boolean isExpress = MobrainHelper.getInterstitialMode(mLineItem.getServerExtras()) == 2;
        LogUtil.d(TAG, "Mode: " + (isExpress ? "Express" : "Native"));
        // Only orientation value 1 means vertical; every other value, including a missing one,
        // gives horizontal.
        boolean isVertical = MobrainHelper.getOrientation(mLineItem.getServerExtras()) == 1;
        LogUtil.d(TAG, "Orientation: " + (isVertical ? " Vertical" : "Horizontal"));
        // Ad style type: 1 express, 2 native; orientation: 1 vertical, 2 horizontal
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(isExpress ? 1 : 2)
                .setOrientation(isVertical ? 1 : 2)
                .setTTVideoOption(MobrainHelper.getVideoOption(mute))
                .setSupportDeepLink(true)
                .build();
        mFullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                // No load event is reported here; callers are told the ad is loaded only in
                // onFullVideoCached.
                LogUtil.d(TAG, "onFullVideoAdLoad");
            }

            @Override
            public void onFullVideoCached() {
                LogUtil.d(TAG, "onFullVideoCached");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onFullVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
                LogUtil.e(TAG, "onFullVideoLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }
        });
    }

    @Override
    public void show(Context context) {
        if (context instanceof Activity) {
            // The playback listener is attached per show call, so events only start flowing once
            // showFullAd is called.
            mFullVideoAd.showFullAd((Activity) context, new TTFullVideoAdListener() {
                @Override
                public void onFullVideoAdShow() {
                    LogUtil.d(TAG, "onFullVideoAdShow");
                    // Records the serving network's ids and pre-ecpm into the line item's server
                    // extras before onAdShown and onVideoStarted fire.
                    MobrainHelper.addAdnExtras(mLineItem.getServerExtras(), mFullVideoAd.getAdNetworkPlatformId(),
                            mFullVideoAd.getAdNetworkRitId(), mFullVideoAd.getPreEcpm());
                    getAdListener().onAdShown();
                    getInterstitialAdListener().onVideoStarted();
                }

                @Override
                public void onFullVideoAdClick() {
                    LogUtil.d(TAG, "onFullVideoAdClick");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onFullVideoAdClosed() {
                    LogUtil.d(TAG, "onFullVideoAdClosed");
                    getAdListener().onAdClosed();
                    // The close callback is where the listener is unregistered after a normal
                    // show; destroy covers ads that are never closed.
                    MobrainEventCallback.unRegisterGetAdInfoListener(mGetAdInfoListener);
                    mGetAdInfoListener = null;
                }

                @Override
                public void onVideoComplete() {
                    LogUtil.d(TAG, "onVideoComplete");
                    getInterstitialAdListener().onVideoCompleted();
                }

                @Override
                public void onVideoError() {
                    LogUtil.d(TAG, "onVideoError");
                    // A playback error still ends the video for listeners, so it is reported as
                    // onVideoCompleted.
                    getInterstitialAdListener().onVideoCompleted();
                }

                @Override
                public void onSkippedVideo() {
                    LogUtil.d(TAG, "onSkippedVideo");
                    // A skip is reported the same way, so onVideoCompleted fires however playback
                    // ends.
                    getInterstitialAdListener().onVideoCompleted();
                }
            });
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public InterstitialData getInterstitialData() {
        InterstitialData interstitialData = new InterstitialData();
        // Full screen video reports ad mode 1, unlike the express interstitial's 0.
        interstitialData.setAdMode(1);
        return interstitialData;
    }

    @Override
    public Object getNetworkAd() {
        return mFullVideoAd;
    }

    @Override
    public void destroy() {
        // Null when the constructor returned early for a non-Activity context.
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
        }
        MobrainEventCallback.unRegisterGetAdInfoListener(mGetAdInfoListener);
        mGetAdInfoListener = null;
    }
}
