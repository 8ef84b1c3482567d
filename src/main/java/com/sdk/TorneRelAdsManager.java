/*
 * Runs the script's ad requests on the UI thread and reports back through
 * AppActivity.callNativeFunc. setActivity must come first, because the ad entry points use the
 * stored activity and place views into the stored frame layout. Rewarded videos and interstitials
 * are FullScreen listeners: preLookAd loads one per ad unit into sPreloaded, and lookAd takes it
 * out or starts a new load, marks it wanted and shows it once it is ready. The fields hold one
 * banner, one feed ad and the last interstitial shown; showing a new banner or feed first destroys
 * the one held.
 */
package com.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dorratec.compmelon.AppActivity;
import com.dorratec.compmelon.SplashAdActivity;
import com.tornerel.ads.core.api.ad.BannerAd;
import com.tornerel.ads.core.api.ad.FullScreenAd;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The script's ads on the TorneRel ad core. The JSON names the kind in "adType" ("video" rewarded
 * video, "insert" interstitial, "banner", "feed" or "splash"), the ad unit in "adIndex", the scene
 * in "sceneId" and, for a feed ad, its width in pixels in "width". lookAd answers the script
 * lookAdRes('1') when the ad closes and lookAdRes('0') when it fails to load.
 */
public class TorneRelAdsManager {
    private static final String TAG = "TorneRelAdsManager";

    /**
     * Set by AppActivity.onCreate through setActivity; the entry points below run their work
     * through it.
     */
    private static Cocos2dxActivity sActivity;
    private static FrameLayout sFrameLayout;
    // Rewarded videos and interstitials loaded ahead by preLookAd, by ad unit.
    private static final Map<String, FullScreen> sPreloaded = new HashMap<>();
    /**
     * Set when an interstitial is shown and cleared on close or by closeInsertAd, so closeInsertAd
     * destroys only an interstitial currently held.
     */
    private static FullScreenAd sInsertAd;
    private static BannerAd sBanner;
    /**
     * The listener holds the FeedList, which is what hideFeedAd destroys.
     */
    private static MyFeedAdListener sFeed;

    public static void setActivity(Cocos2dxActivity activity, FrameLayout frameLayout) {
        sActivity = activity;
        sFrameLayout = frameLayout;
    }

    public static void callNativeFunc(String funcParam) {
        AppActivity.callNativeFunc(funcParam);
    }

    private static void lookAdRes(char res) {
        // '1' gives cc.torbebex.NativeManager.lookAdRes('1').
        callNativeFunc(String.format("cc.torbebex.NativeManager.lookAdRes('%s')", res));
    }

    public static void lookAd(String json) {
        final JSONObject obj = parse(json);
        if (obj == null) {
            return;
        }
        // optString gives empty for a missing key, so a missing adType reaches the default case
        // and is only logged.
        final String kind = obj.optString("adType");
        final String adIndex = obj.optString("adIndex");
        final String sceneId = obj.optString("sceneId");
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case "splash":
                        Intent intent = new Intent(sActivity, SplashAdActivity.class);
                        intent.putExtra("adIndex", adIndex);
                        intent.putExtra("sceneId", sceneId);
                        sActivity.startActivity(intent);
                        break;
                    case "banner":
                        showBanner(adIndex, sceneId);
                        break;
                    case "feed":
                        showFeed(adIndex, sceneId, obj.optString("width"), true);
                        break;
                    case "video":
                    case "insert":
                        // A preloaded ad for the unit is taken out of the map so a later preLookAd
                        // can load a fresh one; when none is waiting, a new load starts here.
                        // Either way the ad is marked wanted, so it shows now if already loaded,
                        // or from onAdLoaded when its load ends.
                        FullScreen ad = sPreloaded.remove(adIndex);
                        if (ad == null) {
                            ad = new FullScreen(kind, adIndex, sceneId);
                        }
                        ad.wanted = true;
                        if (ad.ad.isReady()) {
                            ad.show();
                        }
                        break;
                    default:
                        Log.e(TAG, "lookAd, unknown adType: " + kind);
                        break;
                }
            }
        });
    }

    /** Loads a rewarded video or an interstitial ahead, so lookAd of the unit shows it at once. */
    public static void preLookAd(String json) {
        final JSONObject obj = parse(json);
        if (obj == null) {
            return;
        }
        final String kind = obj.optString("adType");
        final String adIndex = obj.optString("adIndex");
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only video and insert ads are preloaded, and a unit already waiting in the map
                // is not loaded twice.
                if (!"video".equals(kind) && !"insert".equals(kind)) {
                    Log.e(TAG, "preLookAd, not preloaded: " + kind);
                } else if (!sPreloaded.containsKey(adIndex)) {
                    sPreloaded.put(adIndex, new FullScreen(kind, adIndex, obj.optString("sceneId")));
                }
            }
        });
    }

    public static void preLookFeedAd(String json) {
        final JSONObject obj = parse(json);
        if (obj == null) {
            return;
        }
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // answer is false, so a feed ad that fails to load here sends no lookAdRes; once
                // it loads, it is still added to the screen, just as with lookAd.
                showFeed(obj.optString("adIndex"), obj.optString("sceneId"), obj.optString("width"), false);
            }
        });
    }

    public static void hideFeedAd() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sFeed != null) {
                    sFeed.mFeedList.destroy();
                    sFeed = null;
                }
            }
        });
    }

    public static void closeBanner() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sBanner != null) {
                    sBanner.destroy();
                    sBanner = null;
                }
            }
        });
    }

    public static void closeInsertAd() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sInsertAd != null) {
                    sInsertAd.destroy();
                    sInsertAd = null;
                }
            }
        });
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad ad json: " + json, e);
            return null;
        }
    }

    private static void showBanner(String adIndex, String sceneId) {
        // Called on the UI thread, so runOnUiThread runs closeBanner's work at once and the old
        // banner is destroyed before the new one is stored.
        closeBanner();
        final BannerAd banner = new BannerAd(sActivity);
        banner.setAdUnitId(adIndex);
        banner.setSceneId(sceneId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The view is added only after the ad has loaded, full width and at the bottom.
                sFrameLayout.addView(banner.getAdView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(TAG, "banner: " + adError);
                lookAdRes('0');
            }
        });
        sBanner = banner;
        banner.loadAd();
    }

    private static void showFeed(String adIndex, String sceneId, String width, final boolean answer) {
        // Destroys the held feed ad at once, as closeBanner does for banners, before the new one
        // replaces it in sFeed.
        hideFeedAd();
        FeedList feedList = new FeedList(sActivity);
        feedList.setAdUnitId(adIndex);
        feedList.setSceneId(sceneId);
        MyFeedAdListener listener = new MyFeedAdListener(feedList, width) {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                // width arrives as text and may carry decimals: "320.5" gives 320 px, and an empty
                // width gives full width.
                int w = TextUtils.isEmpty(mWidth) ? FrameLayout.LayoutParams.MATCH_PARENT : (int) Float.parseFloat(mWidth);
                sFrameLayout.addView(mFeedList.getAdView(), new FrameLayout.LayoutParams(
                        w, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(TAG, "feed: " + adError);
                if (answer) {
                    lookAdRes('0');
                }
            }
        };
        feedList.setListener(listener);
        sFeed = listener;
        feedList.loadAd();
    }

    /** A rewarded video or interstitial; shown once loaded when lookAd wants it. */
    private static class FullScreen extends AdListener {
        final FullScreenAd ad;
        final String adIndex;
        /**
         * Set by lookAd; a preloaded ad stays unshown until lookAd wants it.
         */
        boolean wanted;

        FullScreen(String kind, String adIndex, String sceneId) {
            this.adIndex = adIndex;
            // Any kind other than "video" builds an InterstitialAd; loading starts inside the
            // constructor.
            ad = "video".equals(kind) ? new RewardedVideoAd(sActivity) : new InterstitialAd(sActivity);
            ad.setAdUnitId(adIndex);
            ad.setSceneId(sceneId);
            ad.setAdListener(this);
            ad.loadAd();
        }

        void show() {
            if (ad instanceof InterstitialAd) {
                // Only interstitials are remembered, for closeInsertAd.
                sInsertAd = ad;
            }
            ad.show(sActivity);
        }

        @Override
        public void onAdLoaded() {
            if (wanted) {
                show();
            }
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            Log.e(TAG, adIndex + ": " + adError);
            // The two-argument remove drops the entry only while it still maps to this ad, so a
            // newer ad for the same unit is kept.
            sPreloaded.remove(adIndex, this);
            if (wanted) {
                lookAdRes('0');
            }
        }

        @Override
        public void onAdClosed() {
            if (sInsertAd == ad) {
                sInsertAd = null;
            }
            // Rewarded videos and interstitials both answer '1' when closed.
            lookAdRes('1');
        }
    }
}
