/*
 * Stores the caller's InitConfig and a parsed AppConfig in shared static fields, then starts the
 * bundled analytics, attribution, ad, support-chat and WeChat SDKs in turn from the Application
 * context. Their keys come from app string resources, and an SDK whose key is empty is skipped
 * with an error log. The Umeng, AppsFlyer, AppLog, TorneRel, Embed, Udesk and WeChat starts each
 * sit in a catch of Exception and Error, so a missing library or a failing start does not stop the
 * ones after it. Persistent state lives in the private "fenviTro_pref" preferences: a first-launch
 * timestamp, and a policy-agreement flag that init sets to true and the privacy check later
 * overwrites.
 */
package com.fenvitro.unified.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.udesk.UdeskSDKManager;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.nefarian.privacy.policy.PrivacyPolicyHelper;
import com.satori.sdk.io.event.oaid.Util;
import com.tornerel.ads.core.api.TorneRelAds;
import com.fenvitro.unified.sdk.config.AppConfig;
import com.fenvitro.unified.sdk.debug.DebugActivity;
import com.fenvitro.unified.sdk.helper.AppsFlyerAttributionListener;
import com.fenvitro.unified.sdk.helper.RangersAppLogger;
import com.fenvitro.unified.sdk.helper.FenviTroHelper;
import com.fenvitro.unified.sdk.helper.WeChatHelper;
import com.umeng.commonsdk.UMConfigure;

import udesk.core.UdeskConst;

import we.studio.embed.EmbedSDK;

public class FenviTro {

    /**
     * Null until init runs. init reads channel, debug mode and the retention window from it
     * unconditionally, so the config passed to init must be non-null.
     */
    public static InitConfig initConfig;//初始化配置，辅助参数
    /**
     * Replaced on each init from the "fenviTro_config" string resource; its fields decide which
     * SDKs start.
     */
    public static AppConfig appConfig;//初始化配置，业务参数
    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        FenviTroHelper.logDebug("FenviTro", "clearCache");
        // Removes every key in the file, including the first-launch time and the policy flag.
        // isUserAgreePolicy then returns false until something writes the flag again, and the next
        // init records a fresh first-launch time.
        SharedPreferences sp = context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static void init(Context context, InitConfig config) {
        // Stored before anything else because each SDK block below reads channel and debug mode
        // through this static field.
        initConfig = config;
        final Context application = context.getApplicationContext();
        FenviTroHelper.logDebug("FenviTro", "Init Sdk Version: 1.5");

        //隐私政策更新前，默认用户同意
        context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("key_user_agree_policy", true).apply();

        // Each lookup resolves a string resource by name at run time. getIdentifier returns 0 when
        // the app defines no such resource, and getString(0) then throws
        // Resources.NotFoundException, so the app must define all three strings.
        int appId_strId = context.getResources().getIdentifier("fenviTro_appId", "string", context.getPackageName());
        String appId = context.getResources().getString(appId_strId);
        int config_strId = context.getResources().getIdentifier("fenviTro_config", "string", context.getPackageName());
        String configStr = context.getResources().getString(config_strId);
        int dependency_version_strId = context.getResources().getIdentifier("fenviTro_dependency_version", "string", context.getPackageName());
        String dependency_version = context.getResources().getString(dependency_version_strId);

        FenviTroHelper.logDebug("FenviTro", "===== FenviTro AppId: " + appId);
        FenviTroHelper.logDebug("FenviTro", "===== FenviTro Dependency Version: " + dependency_version);
        // Every SDK key and id read below comes from this parsed config.
        appConfig = AppConfig.parse(configStr);//解析配置

        //第一次启动时间
        SharedPreferences sp = application.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
        // A stored 0 means no time has been recorded yet, so the timestamp is written only on the
        // first init after install or after clearCache.
        if (sp.getLong("key_first_launch_time", 0L) == 0L) {
            sp.edit().putLong("key_first_launch_time", System.currentTimeMillis()).apply();
        }

        if (TextUtils.isEmpty(appConfig.umengAppKey)) {
            FenviTroHelper.logError("FenviTro", "UmengAppKey is empty");
        } else {
            String umengAppKey = appConfig.umengAppKey;
            String channel = initConfig.getChannel();
            boolean debugMode = initConfig.isDebugMode();
            try {
                String umengVersion;
                // Calling a Umeng method probes whether the library is present: if it is absent,
                // the call throws NoClassDefFoundError and the Error catch sets the failure label.
                // The success label is fixed text, not read from the SDK.
                try {
                    UMConfigure.isDebugLog();
                    umengVersion = "9.3.0";
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    umengVersion = "Get version failed, do you add Sdk?";
                }
                FenviTroHelper.logDebug("UmengHelper", "initUmeng [" + umengVersion + "], appKey: " + umengAppKey
                        + ", channel: " + channel);
                UMConfigure.setLogEnabled(debugMode);
                FenviTroHelper.logDebug("UmengHelper", "preInit Umeng");
                // preInit runs before init. The inner catch means a failing init is only logged
                // and leaves the preInit call in place, while the outer catch covers setLogEnabled
                // and preInit.
                UMConfigure.preInit(application, umengAppKey, channel);
                try {
                    FenviTroHelper.logDebug("UmengHelper", "initUmengImpl");
                    UMConfigure.init(application, umengAppKey, channel, 1, null);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(appConfig.appsFlyerDevKey)) {
            FenviTroHelper.logError("FenviTro", "AppsFlyerDevKey is empty");
        } else {
            String devKey = appConfig.appsFlyerDevKey;
            boolean debugMode = initConfig.isDebugMode();
            String appsFlyerVersion;
            try {
                appsFlyerVersion = AppsFlyerLib.getInstance().getSdkVersion();
            } catch (Exception | Error e) {
                e.printStackTrace();
                appsFlyerVersion = "Get version failed, do you add Sdk?";
            }
            FenviTroHelper.logDebug("AppsFlyerHelper", "initAppsFlyer [" + appsFlyerVersion + "], devKey: " + devKey);
            try {
                AppsFlyerAttributionListener listener = new AppsFlyerAttributionListener();
                AppsFlyerLib.getInstance().setDebugLog(debugMode);
                AppsFlyerLib.getInstance().setCollectIMEI(true);
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                // OAID collection is switched on only when the helper reports the device can
                // supply one.
                boolean canReadOAID = Util.canReadOAID(context);
                FenviTroHelper.logDebug("AppsFlyerHelper", "canReadOAID: " + canReadOAID);
                AppsFlyerLib.getInstance().setCollectOaid(canReadOAID);
                // init registers the dev key and the attribution listener before start begins
                // tracking. APP_START is then logged once per init with no event values.
                AppsFlyerLib.getInstance().init(devKey, listener, context);
                AppsFlyerLib.getInstance().start(context);
                AppsFlyerLib.getInstance().logEvent(context, "APP_START", null);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(appConfig.rangersAppId)) {
            FenviTroHelper.logError("FenviTro", "RangersAppLogId is empty");
        } else {
            String rangersAppId = appConfig.rangersAppId;
            String rangersAppName = appConfig.rangersAppName;
            String channel = initConfig.getChannel();
            boolean debugMode = initConfig.isDebugMode();
            String appLogVersion;
            try {
                // The return value is ignored; the call only checks that the AppLog classes are
                // present, which is why the success label carries no version.
                AppLog.getAbSdkVersion();
                appLogVersion = "Sdk added, but can't get version";
            } catch (Exception | Error e) {
                e.printStackTrace();
                appLogVersion = "Get version failed, do you add Sdk?";
            }
            FenviTroHelper.logDebug("RangersAppLogHelper", "initRangersAppLog [" + appLogVersion + "], appId: "
                    + rangersAppId + ", appName: " + rangersAppName);
            try {
                com.bytedance.applog.InitConfig appLogConfig = new com.bytedance.applog.InitConfig(rangersAppId, channel);
                appLogConfig.setAppName(rangersAppName);
                appLogConfig.setUriConfig(0);
                // The custom logger is attached only in debug mode. Play tracking and auto start
                // are enabled so AppLog starts from this init call alone.
                if (debugMode) {
                    appLogConfig.setLogger(new RangersAppLogger());
                }
                appLogConfig.setEnablePlay(true);
                appLogConfig.setAutoStart(true);
                AppLog.init(application, appLogConfig);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(appConfig.torneRelAppId)) {
            FenviTroHelper.logError("FenviTro", "TorneRelAppId is empty");
        } else {
            String torneRelAppId = appConfig.torneRelAppId;
            boolean debugMode = initConfig.isDebugMode();
            try {
                String torneRelVersion;
                try {
                    torneRelVersion = TorneRelAds.getSdkVersion();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    torneRelVersion = "Get version failed, do you add Sdk?";
                }
                FenviTroHelper.logDebug("TorneRelHelper", "initTorneRel [" + torneRelVersion + "], appId: " + torneRelAppId);
                TorneRelAds.getDefault().setLogEnable(debugMode);
                TorneRelAds.getDefault().init(application, torneRelAppId);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        FenviTroHelper.logDebug("EmbedHelper", "initEmbed");
        try {
            // Embed has no key in AppConfig and is started on every init.
            EmbedSDK.getInstance().init(application);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // All three Udesk values are required; a single empty one skips the whole block.
        if (TextUtils.isEmpty(appConfig.udeskDomain) || TextUtils.isEmpty(appConfig.udeskAppKey) || TextUtils.isEmpty(appConfig.udeskAppId)) {
            FenviTroHelper.logError("FenviTro", "Udesk domain, appKey or appId is empty");
        } else {
            String udeskDomain = appConfig.udeskDomain;
            String udeskAppKey = appConfig.udeskAppKey;
            String udeskAppId = appConfig.udeskAppId;
            String udeskVersion;
            try {
                // Reading the constant throws an Error if the Udesk library is absent, which
                // yields the failure label.
                udeskVersion = UdeskConst.sdkversion;
            } catch (Exception | Error e) {
                e.printStackTrace();
                udeskVersion = "Get version failed, do you add Sdk?";
            }
            FenviTroHelper.logDebug("UdeskHelper", "initUdesk [" + udeskVersion + "], domain: " + udeskDomain
                    + ", appId: " + udeskAppId + ", appKey: " + udeskAppKey);
            try {
                UdeskSDKManager.getInstance().initApiKey(application, udeskDomain, udeskAppKey, udeskAppId);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        // Two fixed windows are checked on every init: hours 6 to 48, and natural day 1 to 1.
        final Day1Retention hour = new Day1Retention(Day1Retention.Type.Hour, 6, 48);
        FenviTroHelper.checkDay1Retention(application, hour);
        final Day1Retention nat = new Day1Retention(Day1Retention.Type.NatureDay, 1, 1);
        FenviTroHelper.checkDay1Retention(application, nat);
        Day1Retention retention = initConfig.getDay1Retention();
        // A configured window is checked only when it is set and differs from both fixed ones in
        // type or counts, so passing (hour, 6, 48) again does not repeat that check. Its counts
        // were already clamped in its constructor, so (nature_day, 3, 1) compares as (nature_day,
        // 3, 3).
        if (retention != null && !retention.equals(hour) && !retention.equals(nat)) {
            FenviTroHelper.logDebug("FenviTro", "Config Day1Retention is valid: " + retention);
            FenviTroHelper.checkDay1Retention(application, retention);
        }

        try {
            // WeChat is started with the configured app id without an emptiness check. The catch
            // treats any failure as the WeChat library being absent and only logs it.
            WeChatHelper.init(application, appConfig.wechatAppId);
        } catch (Exception | Error e) {
            FenviTroHelper.logDebug("FenviTro", "WeChatHelper: don't add sdk");
        }

        //SDK初始化完成后检查隐私政策更新
        new PrivacyPolicyHelper.Builder(application).build().hasUpdate(new PrivacyPolicyHelper.CheckUpdateCallback() {
            @Override
            public void onResult(boolean hasUpdate) {
                // The callback can arrive after init returns; until then the flag keeps the true
                // written at the start of init. Finding an update turns it false.
                FenviTroHelper.logDebug("FenviTro", "PrivacyPolicyHelper.checkPrivacyPolicy hasUpdate: " + hasUpdate);
                application.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit()
                        .putBoolean("key_user_agree_policy", !hasUpdate).apply();
            }
        });
    }
    /**
     * 隐私政策更新后，是否继续服务
     */
    public static boolean isUserAgreePolicy(Context ctx) {
        // Defaults to false when the key is absent, which is the case before the first init or
        // after clearCache.
        boolean result = ctx.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE)
                .getBoolean("key_user_agree_policy", false);
        FenviTroHelper.logDebug("FenviTro", "SharedPrefHelper.isUserAgreePolicy: " + result);
        return result;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    /**
     * Same fixed string that init logs at start-up.
     */
    public static String getSdkVersion() {
        return "1.5";
    }

    /**
     * 显示调试页
     */
    public static void showDebugPage(Context ctx) {
        DebugActivity.show(ctx);
    }
}
