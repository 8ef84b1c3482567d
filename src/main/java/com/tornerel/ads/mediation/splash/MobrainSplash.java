/*
 * Adapts a TTSplashAd to the CustomSplash contract. The constructor creates the network ad and
 * wires its show, click, skip and dismiss events to the splash listener. loadAd requests the ad
 * with a size chosen from the screen, optional backfill network details and a 5000 ms timeout;
 * getAdView shows it into the container, and destroy releases it. A GetAdInfoListener is
 * registered with MobrainEventCallback so the request id, platform id and rit id can be looked up.
 * Setup happens only for an Activity context; otherwise the fields stay null and loadAd reports an
 * invalid request.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.helper.MobrainEventCallback;
import com.tornerel.ads.mediation.helper.MobrainHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobrainSplash extends CustomSplash {

    private Context mContext;
    private ILineItem mLineItem;
    private TTSplashAd mSplashAd;
    private boolean mHasShown;

    /**
     * Makes onAdClosed fire once even when the SDK reports both skip and dismiss.
     */
    private AtomicBoolean mHasCallbackClose = new AtomicBoolean();

    private MobrainEventCallback.GetAdInfoListener mGetAdInfoListener;

    public MobrainSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // TTSplashAd needs an Activity; for any other context no ad object is created and loadAd
        // fails the request instead.
        if (!(context instanceof Activity)) {
            return;
        }
        mContext = context;
        mLineItem = lineItem;
        // The network SDK is initialised with the app id from the line item's server extras before
        // the ad is created for its code id.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));

        mSplashAd = new TTSplashAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        mSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                // Platform id, rit id and pre-eCPM are written into the line item's server extras
                // before onAdShown is reported.
                MobrainHelper.addAdnExtras(mLineItem.getServerExtras(), mSplashAd.getAdNetworkPlatformId(),
                        mSplashAd.getAdNetworkRitId(), mSplashAd.getPreEcpm());
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onAdSkip() {
                LogUtil.d(TAG, "onAdSkip");
                // Skip reports onAdSkipped and then the shared close path; a dismiss that follows
                // finds the flag already set and reports nothing more.
                getSplashAdListener().onAdSkipped();
                callbackClosed();
            }

            @Override
            public void onAdDismiss() {
                LogUtil.d(TAG, "onAdDismiss");
                callbackClosed();
            }

            private void callbackClosed() {
                // 关闭只回调一次
                if (mHasCallbackClose.compareAndSet(false, true)) {
                    getSplashAdListener().onAdClosed();
                    MobrainEventCallback.unRegisterGetAdInfoListener(mGetAdInfoListener);
                    mGetAdInfoListener = null;
                }
            }
        });

        // Lets event callbacks map SDK events back to this request; registered for the adapter's
        // life and removed on close or destroy.
        mGetAdInfoListener = new MobrainEventCallback.GetAdInfoListener() {
            @Override
            public String getLineItemRequestId() {
                return MobrainSplash.this.getLineItemRequestId();
            }

            @Override
            public int getAdNetworkPlatformId() {
                return mSplashAd.getAdNetworkPlatformId();
            }

            @Override
            public String getAdNetworkRitId() {
                return mSplashAd.getAdNetworkRitId();
            }
        };
        MobrainEventCallback.registerGetAdInfoListener(mGetAdInfoListener);
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    protected void loadAd() {
        // Tests the same condition the constructor used, so mSplashAd is non-null past this point.
        if (!(mContext instanceof Activity)) {
            getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }
        Size size = getSize();

        AdSlot.Builder builder = new AdSlot.Builder().setSupportDeepLink(true).setImageAdSize(size.mWidth, size.mHeight);

        // Splash mode 1 in the server extras selects ad style type 1; any other mode leaves the
        // builder's default.
        if (MobrainHelper.getSplashMode(mLineItem.getServerExtras()) == 1) {
            builder.setAdStyleType(1);
        }
        // The last argument is the load timeout in milliseconds; running past it arrives as
        // onAdLoadTimeout and is reported as a TIMEOUT failure.
        mSplashAd.loadAd(builder.build(), getNetworkRequestInfo(), new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                LogUtil.d(TAG, "onSplashAdLoadSuccess");
                getSplashAdListener().onAdLoaded();
            }

            @Override
            public void onSplashAdLoadFail(com.bytedance.msdk.api.AdError adError) {
                LogUtil.e(TAG, "onAdFailedToLoad" + ", " + MobrainHelper.getAdErrorDesc(adError));
                getSplashAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }

            @Override
            public void onAdLoadTimeout() {
                getSplashAdListener().onAdFailedToLoad(AdError.TIMEOUT().appendError("onAdLoadTimeout()"));
            }
        }, 5000);
    }

    private TTNetworkRequestInfo getNetworkRequestInfo() {
        final Network backFillNetwork = MobrainHelper.getSplashBackFillNetwork(mLineItem.getServerExtras());
        final String backFillAppId = MobrainHelper.getSplashBackfillNetworkAppId(mLineItem.getServerExtras());
        final String backFillAdUnitId = MobrainHelper.getSplashBackfillNetworkAdUnitId(mLineItem.getServerExtras());
        LogUtil.d(TAG, "getNetworkRequestInfo, backFillNetwork: " + backFillNetwork
                + ", backFill AppId: " + backFillAppId
                + ", backFill AdUnitId: " + backFillAdUnitId);
        TTNetworkRequestInfo requestInfo = null;
        // Backfill details are built only for TOUTIAO or GDT with both app id and ad unit id
        // non-empty; otherwise null is passed to loadAd.
        if ((backFillNetwork == Network.TOUTIAO || backFillNetwork == Network.GDT)
                && !TextUtils.isEmpty(backFillAppId) && !TextUtils.isEmpty(backFillAdUnitId)) {

            requestInfo = new TTNetworkRequestInfo() {
                @Override
                public int getAdNetworkFlatFromId() {
                    // TOUTIAO maps to 1; only GDT can reach the else branch, so GDT maps to 3.
                    if (backFillNetwork == Network.TOUTIAO) {
                        return 1;
                    } else {
                        return 3;
                    }
                }

                @Override
                public String getAdNetworkSlotId() {
                    //传入对应的代码位
                    return backFillAdUnitId;
                }

                @Override
                public String getAppId() {
                    //传入对应的appid
                    return backFillAppId;
                }
            };
        }
        LogUtil.d(TAG, requestInfo != null ? "Has TTNetworkRequestInfo" : "Don't Has TTNetworkRequestInfo");
        return requestInfo;
    }

    private Size getSize() {
        // getRealSize receives the screen size; if either side comes back 0 or negative, such as a
        // height of 0, the closest preset size is used instead.
        Size size = getRealSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
        if (size.mWidth <= 0 || size.mHeight <= 0) {
            size = getSuitableSize();
            LogUtil.d(TAG, "getSuitableSize");
        } else {
            LogUtil.d(TAG, "Config Size Is Valid");
        }
        LogUtil.d(TAG, "ImageAcceptedSize: " + size.mWidth + "*" + size.mHeight);
        return size;
    }

    private Size getRealSize(int width, int height) {
        Size size = new Size();
        // Positive sides are taken as given, and -1 on either side means full screen width or
        // height. Any other value leaves that side 0.
        if (width > 0) {
            size.mWidth = width;
        } else if (width == -1) {
            size.mWidth = ScreenUtil.getScreenWidth(mContext);
        }
        if (height > 0) {
            size.mHeight = height;
        }
        if (height == -1) {
            size.mHeight = ScreenUtil.getScreenHeight(mContext);
        }
        return size;
    }

    private Size getSuitableSize() {
        ArrayList<Size> sizeCollections = new ArrayList<>();
        sizeCollections.add(new Size(1080, 1920));
        sizeCollections.add(new Size(1242, 1863));
        sizeCollections.add(new Size(1200, 1600));
        sizeCollections.add(new Size(1280, 1530));
        sizeCollections.add(new Size(1280, 755));

        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);

        Size realSize = new Size(screenWidth, screenHeight);

        HashMap<Size, Integer> map = new HashMap();
        // The map is keyed by these exact Size objects because Size does not override equals or
        // hashCode, and the lookups below use the same instances.
        for (Size size : sizeCollections) {
            map.put(size, size.getDistance(realSize));
        }

        Size result = null;
        int last = -1;
        // Keeps the size with the smallest squared distance, with ties going to the earlier entry;
        // -1 marks that nothing has been scored yet. A 1080*2340 screen scores 176400 against
        // 1080*1920 and 253773 against 1242*1863, so 1080*1920 wins.
        for (Size size : sizeCollections) {
            int distance = map.get(size);
            if (last == -1) {
                last = distance;
                result = size;
                continue;
            }
            if (distance < last) {
                last = distance;
                result = size;
            }
        }
        return result;
    }

    @Override
    protected View getAdView() {
        // The SDK's showAd runs only on the first call; later calls return the same container
        // without showing again.
        if (mHasShown) {
            return getContainer();
        }
        mHasShown = true;
        mSplashAd.showAd(getContainer());
        return getContainer();
    }

    @Override
    public Object getNetworkAd() {
        return mSplashAd;
    }

    @Override
    protected void destroy() {
        // mSplashAd is null when the constructor got a non-Activity context.
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
        // Unregistering here covers ads destroyed without a close callback.
        MobrainEventCallback.unRegisterGetAdInfoListener(mGetAdInfoListener);
        mGetAdInfoListener = null;
    }

    @Override
    public String getMediationVersion() {
        return "2.6.1.0.0";
    }

    public final class Size {

        private int mWidth;
        private int mHeight;

        public Size() {
        }

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        /**
         * Squared Euclidean distance, which orders sizes the same as the true distance without
         * needing a square root.
         */
        public int getDistance(Size size) {
            int w = Math.abs(size.mWidth - mWidth);
            int h = Math.abs(size.mHeight - mHeight);
            return w * w + h * h;
        }
    }
}
