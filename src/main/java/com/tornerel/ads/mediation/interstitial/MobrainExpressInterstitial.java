/*
 * Adapts a Mobrain express interstitial to the BaseInterstitial contract for one line item, as
 * created by MobrainInterstitial. The constructor initialises the SDK with the app id from the
 * line item's server extras and builds the TTInterstitialAd from its code id. It also attaches the
 * show, click and close listener and registers a GetAdInfoListener. loadAd waits for the SDK's
 * config callback, then loadAdImpl builds an express AdSlot sized by getSize and reports the load
 * result to the AdListener. With a non-Activity context the constructor returns early and leaves
 * every field null, and loadAdImpl then reports the failure.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.helper.MobrainEventCallback;
import com.tornerel.ads.mediation.helper.MobrainHelper;

public class MobrainExpressInterstitial extends BaseInterstitial {
    /**
     * Set only for an Activity context; loadAdImpl relies on it staying null otherwise, since its
     * instanceof check is then false.
     */
    private Context mContext;
    private TTInterstitialAd mInterstitialAd;
    private MobrainEventCallback.GetAdInfoListener mGetAdInfoListener;
    private ILineItem mLineItem;
    /**
     * Supplies the line item request id that the GetAdInfoListener hands to MobrainEventCallback.
     */
    private MobrainInterstitial mParent;

    public MobrainExpressInterstitial(MobrainInterstitial parent, Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // TTInterstitialAd needs an Activity, so no ad or listener is created here; the error
        // surfaces only once loading starts.
        if (!(context instanceof Activity)) {
            return;
        }
        mParent = parent;
        mContext = context;
        mLineItem = lineItem;
        // The SDK is initialised with the line item's app id before the ad object is built from
        // its code id.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        mInterstitialAd = new TTInterstitialAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        mInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                LogUtil.d(TAG, "onInterstitialShow");
                // Copies the serving network's platform id, rit id and pre-ecpm into the line
                // item's server extras before onAdShown, so those values are present when the
                // shown event is handled.
                MobrainHelper.addAdnExtras(mLineItem.getServerExtras(), mInterstitialAd.getAdNetworkPlatformId(),
                        mInterstitialAd.getAdNetworkRitId(), mInterstitialAd.getPreEcpm());
                getAdListener().onAdShown();
            }

            @Override
            public void onInterstitialAdClick() {
                LogUtil.d(TAG, "onInterstitialAdClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onInterstitialClosed() {
                LogUtil.d(TAG, "onInterstitialClosed");
                getAdListener().onAdClosed();
                // After close the ad no longer needs SDK event matching, so the listener is
                // dropped here as well as in destroy.
                MobrainEventCallback.unRegisterGetAdInfoListener(mGetAdInfoListener);
                mGetAdInfoListener = null;
            }

            @Override
            public void onAdOpened() {
                LogUtil.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }
        });
        // Lets MobrainEventCallback match SDK events to this ad by request id and network ids. It
        // stays registered until the ad closes or is destroyed.
        mGetAdInfoListener = new MobrainEventCallback.GetAdInfoListener() {
            @Override
            public String getLineItemRequestId() {
                return mParent.getLineItemRequestId();
            }

            @Override
            public int getAdNetworkPlatformId() {
                return mInterstitialAd.getAdNetworkPlatformId();
            }

            @Override
            public String getAdNetworkRitId() {
                return mInterstitialAd.getAdNetworkRitId();
            }
        };
        MobrainEventCallback.registerGetAdInfoListener(mGetAdInfoListener);
    }

    @Override
    public void loadAd() {
        // Loading is deferred until the SDK reports its configuration as loaded.
        MobrainHelper.registerConfigCallback(new TTSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                // The callback removes itself first, so a later config load does not start a
                // second request.
                MobrainHelper.unregisterConfigCallback(this);
                loadAdImpl();
            }
        });
    }

    private void loadAdImpl() {
        // Catches the early-return case from the constructor, where mContext was left null.
        if (!(mContext instanceof Activity)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }
        // The AdSize's width and height go straight into setImageAdSize.
        AdSize adSize = getSize();
        // Ad style type 1: express
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setAdStyleType(1)
                .setImageAdSize(adSize.getWidth(), adSize.getHeight())
                .build();
        mInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                LogUtil.d(TAG, "onInterstitialLoad");
                // The express ad counts as loaded as soon as the SDK reports it; there is no
                // separate cache step.
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFail(com.bytedance.msdk.api.AdError adError) {
                LogUtil.e(TAG, "onInterstitialLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
                // The SDK error is mapped to the core AdError type before it reaches the listener.
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }
        });
    }

    /**
     * Uses the ad config's express size when both sides are positive; otherwise it derives a size
     * from the screen width in dp. For example, on a 360 dp wide screen preset 1 gives 328 by 218,
     * preset 2 gives 328 by 328, and any other value gives 288 by 432.
     */
    private AdSize getSize() {
        int expressWidth = 0;
        int expressHeight = 0;
        AdSize adSize = getAdConfig().getExpressAdSize();
        if (adSize != null) {
            expressWidth = adSize.getWidth();
            expressHeight = adSize.getHeight();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
        }
        // A null config size leaves both values at zero, and a size with a zero or negative side
        // also falls through to the presets.
        if (expressWidth > 0 && expressHeight > 0) {
            return adSize;
        }
        switch (MobrainHelper.getExpressInterstitialSize(mLineItem.getServerExtras())) {
            case 1:
                LogUtil.d(TAG, "expressInterstitialSize: Size_3_2");
                expressWidth = ScreenUtil.getScreenWidthDp(mContext) - 32;
                // Width divided by 1.5 and cast to int truncates, so 328 gives 218, not 219.
                expressHeight = (int) ((float) expressWidth / 1.5f);
                break;
            case 2:
                LogUtil.d(TAG, "expressInterstitialSize: Size_1_1");
                expressWidth = ScreenUtil.getScreenWidthDp(mContext) - 32;
                expressHeight = expressWidth;
                break;
            default:
                LogUtil.d(TAG, "expressInterstitialSize: Size_2_3");
                // The default preset has a wider margin (72 dp instead of 32) because its height
                // is 1.5 times the width and would otherwise grow taller.
                expressWidth = ScreenUtil.getScreenWidthDp(mContext) - 72;
                expressHeight = (int) ((float) expressWidth * 1.5f);
                break;
        }
        LogUtil.d(TAG, "Default ExpressViewAcceptedSize: " + expressWidth + "*" + expressHeight);
        return new AdSize(expressWidth, expressHeight);
    }

    @Override
    public void show(Context context) {
        // With a non-Activity context nothing is shown and the listener gets no callback; only an
        // error is logged.
        if (context instanceof Activity) {
            mInterstitialAd.showAd((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public InterstitialData getInterstitialData() {
        InterstitialData interstitialData = new InterstitialData();
        // Express interstitials report ad mode 0; MobrainFullScreenVideo reports 1.
        interstitialData.setAdMode(0);
        return interstitialData;
    }

    @Override
    public Object getNetworkAd() {
        return mInterstitialAd;
    }

    /**
     * mInterstitialAd is null when the constructor returned early, hence the check.
     */
    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        MobrainEventCallback.unRegisterGetAdInfoListener(mGetAdInfoListener);
        mGetAdInfoListener = null;
    }
}
