/*
 * Acts as the public entry point of an embedded event-reporting library. It is a lazily created
 * singleton whose chained setters write global flags on EmbedConstant, and whose init wires up the
 * event pipeline, cached config, an activity lifecycle listener and an ad-tracker listener. Static
 * report methods forward app events unchanged to EmbedImpl. Ad callbacks from TorneRelAdsTracker
 * become EmbedImpl report calls, and shown or clicked ads also start TimerHandler timers fed by a
 * small parameter map. Every callback reads the static mContext set in init, so ad reporting only
 * carries a context once init has run.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfig;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one instance is meant to be shared, created on the first getInstance call. The flags it
 * configures live as static fields on EmbedConstant, so they are global rather than tied to this
 * object.
 */
public class EmbedSDK {
    /**
     * Log tag used by the ad-tracker callbacks, which log through LogUtil; SDK-level messages go
     * through EmbedLog instead.
     */
    private static final String TAG = "TorneRel";

    /**
     * Application context saved by init and shared by every ad callback below; it stays null until
     * init has assigned it, which is why the timer code checks it first.
     */
    private static Context mContext;
    private SimpleTrackerListener txTrackerListener;

    /**
     * The shared instance, created by createInstance and returned by most setters so calls can be
     * chained.
     */
    private static EmbedSDK sEmbedSDK;
    // 默认不初始化
    private static boolean isInit;
    /**
     * Registered with the Application in init; a non-null value means that registration has
     * already happened for this instance.
     */
    private ActivityLifecycleListener activityLifecycleListener;

    /**
     * The class lock is taken before the null check so two threads calling at once cannot both
     * create an instance; createInstance repeats the check under the same reentrant lock.
     */
    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                createInstance();
            }
        }

        return sEmbedSDK;
    }

    private static void createInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                // 初始化变量
                sEmbedSDK = new EmbedSDK();
            }
        }
    }

    /**
     * Package-level access to the application context saved in init; returns null if init has not
     * run yet.
     */
    Context getContext() {
        return mContext;
    }

    /**
     * Each enable* setter writes one static flag on EmbedConstant and returns the shared instance,
     * allowing chains such as getInstance().enableDebugMode(true).enableFacebook(false).init(ctx).
     */
    public EmbedSDK enableDebugMode(boolean isEnableDebugMode) {
        EmbedConstant.ENABLE_DEBUG_MODE = isEnableDebugMode;

        return sEmbedSDK;
    }

    protected EmbedSDK enableAppsFlyer(boolean isEnableAppsFlyer) {
        EmbedConstant.ENABLE_APPSFLYER = isEnableAppsFlyer;

        return sEmbedSDK;
    }

    protected EmbedSDK enableGoEvent(boolean isEnableGoEvent) {
        EmbedConstant.ENABLE_GOEVENT = isEnableGoEvent;

        return sEmbedSDK;
    }

    public EmbedSDK enableUmeng(boolean isEnableUmeng) {
        EmbedConstant.ENABLE_UMENG = isEnableUmeng;

        return sEmbedSDK;
    }

    public EmbedSDK enableFacebook(boolean isEnableFacebook) {
        EmbedConstant.ENABLE_FACEBOOK = isEnableFacebook;

        return sEmbedSDK;
    }

    public EmbedSDK enableFireBase(boolean isEnableFireBase) {
        EmbedConstant.ENABLE_FIREBASE = isEnableFireBase;

        return sEmbedSDK;
    }

    protected EmbedSDK enableEventExpired(boolean isEnableEventExpired) {
        EmbedConstant.ENABLE_EVENT_EXPIRED = isEnableEventExpired;

        return sEmbedSDK;
    }

    /**
     * This flag and enableBlackList only switch list handling; the list contents themselves are
     * handed to TrackManager by setWhitelist and setBlacklist.
     */
    public EmbedSDK enableWhiteList(boolean isEnable) {
        EmbedConstant.ENABLE_WHITE_LIST = isEnable;

        return sEmbedSDK;
    }

    public EmbedSDK enableBlackList(boolean isEnable) {
        EmbedConstant.ENABLE_BLACK_LIST = isEnable;

        return sEmbedSDK;
    }

    /**
     * Synchronized so concurrent calls run one at a time; the first call does all the setup, and
     * every later call logs and returns at the isInit guard.
     */
    public synchronized void init(Context context) {
        if (isInit) {
            EmbedLog.d("Embed-sdk has init.");
            return;
        }
        // Runs before the flag is set and before mContext is assigned; because initEventIO
        // swallows every Throwable, a failure there does not stop the rest of init.
        initEventIO(context);
        // The flag is set this early, so a later failure, such as the NullPointerException caught
        // at the end, still leaves the SDK marked as initialised.
        isInit = true;

        EmbedLog.d("Embed-sdk version is 5.0.29");
        // The application context is kept rather than the passed one, so this static field does
        // not hold on to an Activity that was passed in.
        mContext = context.getApplicationContext();
        // Loads cached timestamps into EmbedConstant; it runs after mContext is set.
        refreshConfig();

        // The first-install event is sent on each init for as long as the first_install key is
        // absent from EmbedSPUtil.
        if (!EmbedSPUtil.contains("first_install")) {
            // 埋点
            EmbedImpl.getInstance().reportFirstInstall(context);
        }

        // The cast relies on getApplicationContext returning the Application, as it does in a
        // normal app process; the null check keeps this to one registration per instance.
        if (activityLifecycleListener == null) {
            activityLifecycleListener = new ActivityLifecycleListener();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                    activityLifecycleListener);
        }

        // 监听广告事件
        try {
            // The listener is built and registered with TorneRelAdsTracker only once. A second
            // registration would double every ad report.
            if (txTrackerListener == null) {
                // Maps each tracker callback to one EmbedImpl report, turning eCPM, network id and
                // ad type into strings with String.valueOf; for example eCPM 1.5f becomes "1.5"
                // and network id 3 becomes "3".
                txTrackerListener = new SimpleTrackerListener() {
                    @Override
                    public void onAdRequest(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdRequest");
                        LogUtil.d(TAG, trackerInfo.toString());
                        EmbedImpl.getInstance().
                                reportADRequest(mContext, String.valueOf(trackerInfo.geteCPM()),
                                        String.valueOf(trackerInfo.getNetworkId()),
                                        trackerInfo.getNetworkAdUnitId(),
                                        String.valueOf(trackerInfo.getAdType()),
                                        trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                    }

                    @Override
                    public void onAdLoaded(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdLoaded");
                        LogUtil.d(TAG, trackerInfo.toString());
                        EmbedImpl.getInstance().
                                reportADFill(mContext, String.valueOf(trackerInfo.geteCPM()),
                                        String.valueOf(trackerInfo.getNetworkId()),
                                        trackerInfo.getNetworkAdUnitId(),
                                        String.valueOf(trackerInfo.getAdType()),
                                        trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                    }

                    @Override
                    public void onAdCallShow(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdCallShow");

                        // For networks RewardedVideoAdDataHelper claims, the show report is
                        // deferred: a listener holding this TrackerInfo is registered, and
                        // reportADShow runs only when the helper calls updateTrackInfo. Shows on
                        // any other network are reported at once in the else branch.
                        if (RewardedVideoAdDataHelper.getInstance().isTargetNetwork(trackerInfo)) {
                            // The helper is initialised lazily on the first target-network show,
                            // using the Application taken from mContext, so this path needs init
                            // to have set mContext.
                            if (!RewardedVideoAdDataHelper.getInstance().hasInited()) {
                                RewardedVideoAdDataHelper.getInstance().init(
                                        (Application) mContext.getApplicationContext());
                            }
                            RewardedVideoAdDataHelper.getInstance().registerLineItemCallShowListener(
                                    new RewardedVideoAdDataHelper.LineItemCallShowListener(trackerInfo) {

                                        @Override
                                        public void updateTrackInfo(TrackerInfo trackerInfo) {
                                            // show with video ad content
                                            LogUtil.d(TAG, String.valueOf(trackerInfo.getAdContentInfo()));
                                            AdContentInfo adInfo = trackerInfo.getAdContentInfo();

                                            // With ad content, the long reportADShow overload gets
                                            // title, subtitle, body and call-to-action joined by
                                            // "///". A null part becomes the text "null", so title
                                            // "Win" with every other part null gives
                                            // "Win///null///null///null". Null isApp or
                                            // contentType values are sent as empty strings.
                                            // Without content, the short overload is used.
                                            if (adInfo != null) {
                                                EmbedImpl.getInstance().
                                                        reportADShow(mContext, String.valueOf(trackerInfo.geteCPM()),
                                                                String.valueOf(trackerInfo.getNetworkId()),
                                                                trackerInfo.getNetworkAdUnitId(),
                                                                String.valueOf(trackerInfo.getAdType()),
                                                                trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName(),
                                                                adInfo.getTitle() + "///" + adInfo.getSubTitle() + "///" + adInfo
                                                                        .getBody() + "///" + adInfo.getCallToAction(),
                                                                adInfo.getAdvertiser(), adInfo.getPkgName(),
                                                                adInfo.getIsApp() == null ? "" : adInfo.getIsApp().toString(),
                                                                adInfo.getContentType() == null ? "" : adInfo
                                                                        .getContentType().toString(), adInfo.getClickUrl());
                                            } else {
                                                EmbedImpl.getInstance().
                                                        reportADShow(mContext, String.valueOf(trackerInfo.geteCPM()),
                                                                String.valueOf(trackerInfo.getNetworkId()),
                                                                trackerInfo.getNetworkAdUnitId(),
                                                                String.valueOf(trackerInfo.getAdType()),
                                                                trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                                            }
                                        }
                                    });

                        } else {

                            LogUtil.d(TAG, trackerInfo.toString());
                            // 非目标网络不经过RewardedVideoAdDataHelper，直接上报展示
                            AdContentInfo adInfo = trackerInfo.getAdContentInfo();
                            // Same content handling as the deferred path, applied directly to the
                            // TrackerInfo passed to onAdCallShow.
                            if (adInfo != null) {
                                EmbedImpl.getInstance().
                                        reportADShow(mContext, String.valueOf(trackerInfo.geteCPM()),
                                                String.valueOf(trackerInfo.getNetworkId()),
                                                trackerInfo.getNetworkAdUnitId(),
                                                String.valueOf(trackerInfo.getAdType()),
                                                trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName(),
                                                adInfo.getTitle() + "///" + adInfo.getSubTitle() + "///" + adInfo.getBody() + "///" + adInfo.getCallToAction(),
                                                adInfo.getAdvertiser(), adInfo.getPkgName(),
                                                adInfo.getIsApp() == null ? "" : adInfo.getIsApp().toString(),
                                                adInfo.getContentType() == null ? "" : adInfo.getContentType().toString(), adInfo.getClickUrl());
                            } else {
                                EmbedImpl.getInstance().
                                        reportADShow(mContext, String.valueOf(trackerInfo.geteCPM()),
                                                String.valueOf(trackerInfo.getNetworkId()),
                                                trackerInfo.getNetworkAdUnitId(),
                                                String.valueOf(trackerInfo.getAdType()),
                                                trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                            }
                        }
                    }

                    @Override
                    public void onAdShown(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdShown");
                        LogUtil.d(TAG, trackerInfo.toString());
                        float ecpm = trackerInfo.geteCPM();
                        int networkId = trackerInfo.getNetworkId();
                        String networkUnitId = trackerInfo.getNetworkAdUnitId();
                        int trackType = trackerInfo.getAdType();
                        String adUnitId = trackerInfo.getAdUnitId();
                        String adUnitName = trackerInfo.getAdUnitName();

                        // Unlike the other reports, the impression also carries the line item from
                        // the tracker info.
                        EmbedImpl.getInstance().
                                reportADImp(mContext, trackerInfo.getLineItem(), String.valueOf(ecpm),
                                        String.valueOf(networkId), networkUnitId, String.valueOf(trackType),
                                        trackerInfo.getAdUnitId(), adUnitName);

                        // Builds the timer parameters. ecpm, sdk_name and type are always set,
                        // with network id and ad type translated through ADs. pid, source and
                        // item_id are added only when non-empty, so a unit with an empty network
                        // unit id produces a map with no pid key.
                        if (mContext != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("ecpm", String.valueOf(ecpm));
                            params.put("sdk_name", ADs.transSdkName(String.valueOf(networkId)));
                            if (!TextUtils.isEmpty(networkUnitId)) {
                                params.put("pid", networkUnitId);
                            }

                            params.put("type", ADs.transType(String.valueOf(trackType)));
                            if (!TextUtils.isEmpty(adUnitId)) {
                                params.put("source", adUnitId);
                            }

                            if (!TextUtils.isEmpty(adUnitName)) {
                                params.put("item_id", adUnitName);
                            }

                            // The EC timer started here is interrupted by a click through
                            // TimerHandler, or by a close through EmbedImpl.interruptECTimer with
                            // the configured threshold.
                            TimerHandler.getInstance(mContext).startECTimer(params);
                        }
                    }

                    @Override
                    public void onAdClicked(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdClicked");
                        LogUtil.d(TAG, trackerInfo.toString());

                        // The EC timer started in onAdShown is interrupted before the click is
                        // reported.
                        if (mContext != null) {
                            TimerHandler.getInstance(mContext).interruptECTimer();
                        }

                        // 上报点击数据
                        float ecpm = trackerInfo.geteCPM();
                        int networkId = trackerInfo.getNetworkId();
                        String networkUnitId = trackerInfo.getNetworkAdUnitId();
                        int trackType = trackerInfo.getAdType();
                        String adUnitId = trackerInfo.getAdUnitId();
                        String adUnitName = trackerInfo.getAdUnitName();
                        EmbedImpl.getInstance().
                                reportADClick(mContext, String.valueOf(ecpm),
                                        String.valueOf(networkId), networkUnitId, String.valueOf(trackType),
                                        adUnitId, adUnitName);

                        // Builds the same key set as onAdShown, so the BR timer receives
                        // parameters shaped like the EC timer's.
                        if (mContext != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("ecpm", String.valueOf(ecpm));
                            params.put("sdk_name", ADs.transSdkName(String.valueOf(networkId)));
                            if (!TextUtils.isEmpty(networkUnitId)) {
                                params.put("pid", networkUnitId);
                            }

                            params.put("type", ADs.transType(String.valueOf(trackType)));
                            if (!TextUtils.isEmpty(adUnitId)) {
                                params.put("source", adUnitId);
                            }

                            if (!TextUtils.isEmpty(adUnitName)) {
                                params.put("item_id", adUnitName);
                            }
                            TimerHandler.getInstance(mContext).startBRTimer(params);
                        }
                    }

                    @Override
                    public void onAdClosed(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdClosed");
                        LogUtil.d(TAG, trackerInfo.toString());

                        if (mContext != null) {
                            // The close path goes through the static EmbedImpl entry with
                            // EmbedConstant.getECThreshold(), whereas the click path calls
                            // TimerHandler directly.
                            EmbedImpl.interruptECTimer(mContext, EmbedConstant.getECThreshold());
                        }
                        EmbedImpl.getInstance().
                                reportADClose(mContext, String.valueOf(trackerInfo.geteCPM()),
                                        String.valueOf(trackerInfo.getNetworkId()),
                                        trackerInfo.getNetworkAdUnitId(),
                                        String.valueOf(trackerInfo.getAdType()),
                                        trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                    }

                    // Load failures, video start and completion, and reward failures are only
                    // logged; no event is reported for them.
                    @Override
                    public void onAdFailedToLoad(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onAdFailedToLoad");
                        LogUtil.d(TAG, trackerInfo.toString());
                    }

                    @Override
                    public void onVideoStarted(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onVideoStarted");
                        LogUtil.d(TAG, trackerInfo.toString());
                    }

                    @Override
                    public void onVideoCompleted(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onVideoCompleted");
                        LogUtil.d(TAG, trackerInfo.toString());
                    }

                    @Override
                    public void onRewarded(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onRewarded");
                        LogUtil.d(TAG, trackerInfo.toString());
                        // Rewards are reported with the same six string fields used by the
                        // request, fill and close reports.
                        EmbedImpl.getInstance().
                                reportADReward(mContext, String.valueOf(trackerInfo.geteCPM()),
                                        String.valueOf(trackerInfo.getNetworkId()),
                                        trackerInfo.getNetworkAdUnitId(),
                                        String.valueOf(trackerInfo.getAdType()),
                                        trackerInfo.getAdUnitId(), trackerInfo.getAdUnitName());
                    }

                    @Override
                    public void onRewardFailed(TrackerInfo trackerInfo) {
                        LogUtil.d(TAG, "track onRewardFailed");
                        LogUtil.d(TAG, trackerInfo.toString());
                    }
                };

                // Registration sits inside the null check, so it runs at most once per instance.
                TorneRelAdsTracker.getInstance().registerListener(txTrackerListener);
            }

            EmbedLog.d("EmbedSDK init success!");
        } catch (NullPointerException e) {
            // Only a NullPointerException is caught here. Since isInit is already true, the
            // failure is logged and a second init call will return early instead of retrying.
            EmbedLog.e("EmbedSDK init failed!", e);
        }
    }

    /**
     * Builds the event pipeline config from the Application and starts it with fire(). Any
     * Throwable, including a failed Application cast, is printed and swallowed so init can
     * continue.
     */
    private void initEventIO(Context context) {
        try {
            EventIoConfig eventIoConfig =
                    EventIoConfigFactory.toBuilder(((Application) context.getApplicationContext())).build();
            EmbedLog.i("token:" + context.getPackageName());
            EventIoHolder.createHolder(eventIoConfig).fire();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Both time-unit setters store a global value on EmbedConstant and return this for chaining.
     */
    protected EmbedSDK setRefreshConfigTimeUnit(long timeUnit) {
        EmbedConstant.REFRESH_CONFIG_TIME_UNIT = timeUnit;

        return this;
    }

    protected EmbedSDK setExpiredTimeUnit(long timeUnit) {
        EmbedConstant.EVENT_EXPIRED_TIME_UNIT = timeUnit;

        return this;
    }

    /**
     * event_expired_date falls back to 0 when absent, and first_install_timestamp falls back to
     * the current time, so until a value is stored the first-install time is taken as the moment
     * of this init. The (long) casts unbox the stored objects, so the stored values must be Longs.
     */
    private static void refreshConfig() {
        long tempTime = (long) EmbedSPUtil.get(
                "event_expired_date", 0L);
        EmbedConstant.eventExpiredDate = tempTime;
        tempTime = (long) EmbedSPUtil.get("first_install_timestamp",
                System.currentTimeMillis());
        EmbedConstant.FIRST_INSTALL_TIMESTAMP = tempTime;
    }

    /**
     * 设置广告位黑名单
     * @param blacklist
     */
    public static void setBlacklist(List<String> blacklist) {
        TrackManager.setBlacklist(blacklist);
    }

    /**
     * 设置广告位白名单
     * @param whitelist
     */
    public static void setWhitelist(List<String> whitelist) {
        TrackManager.setWhitelist(whitelist);
    }

    /**
     * 为了Unity方便调用
     * @param blacklist
     */
    public static void setBlacklist(String blacklist) {
        // Null or empty input leaves the current blacklist untouched. The string is split on
        // commas without trimming, so "a, b," gives ["a", " b"] because split drops trailing empty
        // pieces. The array view is wrapped in an ArrayList so the list can be resized.
        if (!TextUtils.isEmpty(blacklist)) {
            EmbedLog.d("setBlacklist for unity: " + blacklist);
            String[] blackArrays = blacklist.split(",");
            List<String> blackArrayList = new ArrayList<>(Arrays.asList(blackArrays));
            TrackManager.setBlacklist(blackArrayList);
        }
    }

    /**
     * 为了Unity方便调用
     * @param whitelist
     */
    public static void setWhitelist(String whitelist) {
        // Same parsing as the string form of setBlacklist: null or empty input is ignored, and no
        // trimming is done.
        if (!TextUtils.isEmpty(whitelist)) {
            EmbedLog.d("setWhitelist for unity: " + whitelist);
            String[] whiteArrays = whitelist.split(",");
            List<String> whiteArrayList = new ArrayList<>(Arrays.asList(whiteArrays));
            TrackManager.setWhitelist(whiteArrayList);
        }
    }

    public static void setEventProperty(Context context, String key, String value) {
        // The key and value are logged in plain form on the next line.
        EventSPUtil.put(key, value);
        EmbedLog.d("Embed-sdk setEventProperty: key = " + key + ", value = " + value);
    }

    public static void removeEventProperty(Context context, String key) {
        EventSPUtil.remove(key);
        EmbedLog.d("Embed-sdk removeEventProperty:key = " + key);
    }

    public static void setUserProperty(Context context, String key, String value) {
        // firebase添加用户属性
        EmbedImpl.getInstance().setFireBaseUserProperty(context, key, value);
    }

    /**
     * Sends one user id to four destinations in turn. The last one reads the holder from
     * EventIoHolder.getHolder(), and that holder is created by initEventIO during init.
     */
    public static void setUserAppId(Context context, String userId) {
        // firebase set UserId
        EmbedImpl.getInstance().setFireBaseUserId(context, userId);
        // AppsFlyer set UserId
        EmbedImpl.getInstance().setAppsFlyerCustomerUserId(userId);
        // goevent set UserId
        EmbedImpl.getInstance().setGoEventCustomerUserId(userId);
        // eventio set UserId
        EventIoHolder.getHolder().setCustomerUserId(userId);
    }

    /**
     * Stores the URL globally on EmbedConstant and returns the shared instance; nothing in this
     * class reads it back.
     */
    protected EmbedSDK setEventExpiredConfigUrl(String url) {
        EmbedConstant.EVENT_EXPIRED_CONFIG_URL = url;

        return sEmbedSDK;
    }

    // 注册
    public static void reportSignUpSuccess(Context context, String method) {
        // Each static report method forwards its arguments unchanged to the EmbedImpl singleton,
        // so this class does no parsing or checking of them.
        EmbedImpl.getInstance().reportSignUpSuccess(context, method);
    }

    public static void reportSignUpFailed(Context context, String method, String reason) {
        EmbedImpl.getInstance().reportSignUpFailed(context, method, reason);
    }

    // 登录
    public static void reportLogInSuccess(Context context, String method) {
        EmbedImpl.getInstance().reportLogInSuccess(context, method);
    }

    public static void reportLogInFailed(Context context, String method, String reason) {
        EmbedImpl.getInstance().reportLogInFailed(context, method, reason);
    }

    // 退出
    public static void reportLogOutSuccess(Context context) {
        EmbedImpl.getInstance().reportLogOutSuccess(context);
    }

    public static void reportLogOutFailed(Context context, String reason) {
        EmbedImpl.getInstance().reportLogOutFailed(context, reason);
    }

    // 购买
    public static void reportPurchaseRequest(Context context, String productId, String currency, String price) {
        // The purchase and subscription families each have request, success, failed and cancel
        // calls; only failed adds a reason, and price and currency are passed as strings.
        EmbedImpl.getInstance().reportPurchaseRequest(context, productId, currency, price);
    }

    public static void reportPurchaseSuccess(Context context, String productId, String currency, String price) {
        EmbedImpl.getInstance().reportPurchaseSuccess(context, productId, currency, price);
    }

    public static void reportPurchaseFailed(Context context, String productId, String currency, String price,
                                            String reason) {
        EmbedImpl.getInstance().reportPurchaseFailed(context, productId, currency, price, reason);
    }

    public static void reportPurchaseCancel(Context context, String productId, String currency, String price) {
        EmbedImpl.getInstance().reportPurchaseCancel(context, productId, currency, price);
    }

    // 订阅
    public static void reportSubRequest(Context context, String productId, String currency, String price) {
        EmbedImpl.getInstance().reportSubRequest(context, productId, currency, price);
    }

    public static void reportSubSuccess(Context context, String productId, String currency, String price) {
        EmbedImpl.getInstance().reportSubSuccess(context, productId, currency, price);
    }

    public static void reportSubFailed(Context context, String productId, String currency, String price,
                                       String reason) {
        EmbedImpl.getInstance().reportSubFailed(context, productId, currency, price, reason);
    }

    public static void reportSubCancel(Context context, String productId, String currency, String price) {
        EmbedImpl.getInstance().reportSubCancel(context, productId, currency, price);
    }

    // 激励广告
    public static void reportUserADReward(Context context, String adsName, String ad, String position,
                                          String amount) {
        // The amount is passed as a string together with the ad name, ad and position, exactly as
        // the caller gave them.
        EmbedImpl.getInstance().reportUserADReward(context, adsName, ad, position, amount);
    }

    // 通用事件
    public static void reportCustomEvent(Context context, String eventName, Map<String, String> params) {
        // The params map goes to EmbedImpl exactly as passed.
        EmbedImpl.getInstance().reportCustomEvent(context, eventName, params);
    }
}
