/*
 * Hosts the Cocos2d-x game and acts as the native end of the script bridge: the script calls the
 * public static methods by name, and every answer goes back as a script string that callNativeFunc
 * evaluates on the GL thread. onCreate stores the running instance in sActivity, which the static
 * methods read. It also hands the activity and its frame layout to the SDK managers and starts an
 * asynchronous OAID read, whose result lands in sOaid for GetoaId. Methods that parse JSON here
 * log a JSONException and stop. Payments end in PayCallback, and WeChat results end in
 * WXShouQuanCallback or WXShareCallback.
 */
package com.dorratec.compmelon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;

import com.alipay.sdk.app.PayTask;
import com.channel.pay.ChannelPay;
import com.downloader.UpdateManager;
import com.fenvitro.unified.sdk.helper.UdeskHelper;
import com.interfaces.ASUSIDInterface;
import com.interfaces.HWIDInterface;
import com.interfaces.LenovoIDInterface;
import com.interfaces.SamsungIDInterface;
import com.sdk.ApplogManager;
import com.sdk.AppsflyerManager;
import com.sdk.EmbedManager;
import com.sdk.FissionManager;
import com.sdk.TorneRelAdsManager;
import com.sdk.UmSdkManager;
import com.sdk.WXShareManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game screen and the app's start. torbebex.NativeInterface calls the public static methods
 * here by name; answers go back to the script through callNativeFunc.
 */
public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";

    /**
     * Set in onCreate, so static calls that use it need the activity to have been created first.
     */
    private static AppActivity sActivity;
    /**
     * Stays empty until the maker's ID service answers; it also stays empty on makers that
     * readOaid does not match or when binding throws.
     */
    private static String sOaid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, since callNativeFunc and the static bridge methods reach the activity only
        // through this field.
        sActivity = this;

        ApplogManager.setActivity(this);
        AppsflyerManager.setActivity(this);
        EmbedManager.setActivity(this);
        // FissionManager and TorneRelAdsManager also get mFrameLayout, the Cocos2d-x root layout,
        // so they can add views over the game.
        FissionManager.setActivity(this, mFrameLayout);
        UpdateManager.getInstance().init(this, getPackageName());
        TorneRelAdsManager.setActivity(this, mFrameLayout);

        // Binding is asynchronous, so GetoaId may still return empty right after start.
        readOaid();
    }

    /** Evaluates a script call on the GL thread. */
    public static void callNativeFunc(final String funcParam) {
        // evalString is queued to the GL thread with runOnGLThread, so this method returns before
        // the script code runs.
        sActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(funcParam);
            }
        });
    }

    public static void sdkLoginErr(String reason) {
        // Builds a script call such as cc.torbebex.NativeManager.sdkLoginErr('timeout'); with
        // reason placed between the single quotes.
        callNativeFunc("cc.torbebex.NativeManager.sdkLoginErr('" + reason + "');");
    }

    // ---- OAID: the device maker's ID service, read through the com.interfaces clients ----

    private void readOaid() {
        // Lower-cased with Locale.ROOT so the match does not depend on the device language;
        // "HUAWEI" becomes "huawei".
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        final Intent intent = new Intent();
        // Each branch points the intent at that maker's ID service, either by action and package
        // or by explicit class; huawei and honor share one service, lenovo and motorola another.
        if (maker.equals("huawei") || maker.equals("honor")) {
            intent.setAction("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        } else if (maker.equals("samsung")) {
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        } else if (maker.equals("lenovo") || maker.equals("motorola")) {
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        } else if (maker.equals("asus")) {
            intent.setAction("com.asus.msa.action.ACCESS_DID")
                    .setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        } else {
            // Other makers get no OAID, and sOaid stays empty.
            return;
        }
        try {
            // The same anonymous connection is passed to unbindService(this) after the read, so
            // the service is released once the ID is in.
            bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    String id;
                    // maker is captured from the enclosing method, so the branch that chose the
                    // intent also chooses the matching client; the final else is reached only by
                    // lenovo and motorola, since other makers returned before binding.
                    if (maker.equals("huawei") || maker.equals("honor")) {
                        id = new HWIDInterface.HWID(service).getIDs();
                    } else if (maker.equals("samsung")) {
                        id = new SamsungIDInterface.Proxy(service).getID();
                    } else if (maker.equals("asus")) {
                        id = new ASUSIDInterface.ASUSID(service).getID();
                    } else {
                        id = LenovoIDInterface.Stub.getHelper(service).getOaid();
                    }
                    // A null answer is stored as empty, so GetoaId never returns null.
                    sOaid = id == null ? "" : id;
                    unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // A SecurityException from bindService is logged, and the OAID stays empty.
            Log.e(TAG, "readOaid: " + e.getMessage());
        }
    }

    public static String GetoaId() {
        return sOaid;
    }

    // ---- Device and app facts ----

    public static String getMacID() {
        WifiManager wifi = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info both give null, which becomes empty
        // below.
        String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    public static String getIMEI() {
        try {
            // A denied phone-state permission throws SecurityException, which gives an empty
            // string just like a null answer.
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getTelephonyDeviceId() {
        try {
            String id = telephony().getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        // Looked up again on each call; no instance is kept.
        return (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUserAgent() {
        // getDefaultUserAgent gives the system WebView's user agent string without creating a
        // WebView.
        String agent = WebSettings.getDefaultUserAgent(sActivity);
        return agent == null ? "" : agent;
    }

    public static String getUserIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and gives an empty string.
            Log.e(TAG, "getUserIP: " + e.getMessage());
        }
        return "";
    }

    public static String getProdName() {
        // The app's label from the manifest, as the launcher shows it.
        return sActivity.getApplicationInfo().loadLabel(sActivity.getPackageManager()).toString();
    }

    public static String getSmallChannel() {
        // The channel string is held by UmSdkManager, not computed here.
        return UmSdkManager.CHANNEL;
    }

    public static String getLargeVersion() {
        try {
            // Flags 0 are enough because only versionName is read.
            String name = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---- Reports: {"sdk": "applog" | "appsflyer" | "embed", "event": ..., fields of that event} ----

    public static void reportData(String json) {
        // Dispatches on sdk and event joined by a dot: {"sdk":"applog","event":"level","level":5}
        // becomes "applog.level" and calls ApplogManager.reportUpdateLevel(5).
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws when sdk or event is missing, so nothing is reported and the error
            // is logged.
            String sdk = obj.getString("sdk");
            String event = obj.getString("event");
            switch (sdk + "." + event) {
                case "applog.register":
                    ApplogManager.reportRegister(obj.getString("channel"), obj.getString("success"));
                    break;
                case "applog.purchase":
                    // params goes on as JSON text to the Applog and embed whitelist calls, but as
                    // a map to AppsFlyer and embed eventio.
                    ApplogManager.reportPurchase(obj.getJSONObject("params").toString());
                    break;
                case "applog.uid":
                    ApplogManager.reportUserUid(obj.getString("uid"));
                    break;
                case "applog.login":
                    ApplogManager.reportLogin(obj.getString("uid"), obj.getString("success"));
                    break;
                case "applog.level":
                    ApplogManager.reportUpdateLevel(obj.getInt("level"));
                    break;
                case "applog.custom":
                    ApplogManager.reportCustomEvent(obj.getString("name"), obj.getJSONObject("params").toString());
                    break;
                case "appsflyer.custom":
                    AppsflyerManager.trackEvent(obj.getString("name"), toMap(obj.getJSONObject("params")));
                    break;
                case "embed.whitelist":
                    EmbedManager.setEventWhiteList(obj.getJSONObject("params").toString());
                    break;
                case "embed.custom":
                    // The embed custom report takes string values, so each value becomes text:
                    // {"lv":3,"ok":true} turns into {"lv":"3","ok":"true"}, and a JSON null turns
                    // into "null".
                    Map<String, String> strings = new HashMap<>();
                    for (Map.Entry<String, Object> e : toMap(obj.getJSONObject("params")).entrySet()) {
                        strings.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                    EmbedManager.reportCustomEvent(obj.getString("name"), strings);
                    break;
                case "embed.eventio":
                    EmbedManager.reportEventByEventIO(obj.getString("name"), toMap(obj.getJSONObject("params")));
                    break;
                case "embed.user":
                    EmbedManager.reportUserInfo(obj.getString("user"));
                    break;
                default:
                    // An unknown pair is only logged; a missing field inside a known case throws
                    // JSONException and is logged below.
                    Log.e(TAG, "reportData: unknown report " + sdk + "." + event);
            }
        } catch (JSONException e) {
            Log.e(TAG, "reportData: " + e.getMessage());
        }
    }

    /**
     * Copies the top-level keys only; nested objects and arrays stay JSONObject and JSONArray
     * values, and a JSON null stays JSONObject.NULL.
     */
    private static Map<String, Object> toMap(JSONObject obj) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, obj.get(key));
        }
        return map;
    }

    // ---- Other apps, screen, permissions, pages ----

    public static boolean isAppInstalled(String pkg) {
        try {
            // A package that is not found throws NameNotFoundException, which counts as not
            // installed.
            sActivity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAppByPackName(String pkg) {
        // Null when the package has no launch activity or is not found; in that case nothing
        // starts.
        Intent intent = sActivity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            sActivity.startActivity(intent);
        }
    }

    /** 1 turns the screen to landscape, any other value to portrait. */
    public static void changeOritation(final int oritation) {
        // Posted to the UI thread, where the orientation is set; 1 gives landscape, while 0 or 2
        // give portrait.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sActivity.setRequestedOrientation(oritation == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    /** Asks for the manifest's permissions that are not yet granted. */
    public static void requestPermission() {
        try {
            // GET_PERMISSIONS fills requestedPermissions with the permissions the manifest lists.
            PackageInfo info = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> missing = new ArrayList<>();
            for (String permission : info.requestedPermissions) {
                // Only permissions not yet granted are asked for, so once all are granted a call
                // shows nothing.
                if (sActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // Request code 1; the empty check keeps a request with no permissions from being
                // made.
                sActivity.requestPermissions(missing.toArray(new String[0]), 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "requestPermission: " + e.getMessage());
        }
    }

    public static void openWebView(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it, rather than opening a view
        // inside this activity.
        sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUDesk(String userinfo) {
        UdeskHelper.enterUdesk(sActivity);
    }

    // ---- WeChat: settings, login and share ----

    /** {"wxAppId": "..."}: starts WeChat sharing and authorization with the script's app id. */
    public static void initSdk(String json) {
        try {
            // getString throws when wxAppId is missing, so neither WeChat SDK is started.
            String appId = new JSONObject(json).getString("wxAppId");
            // One listener serves both sharing and authorization: type 3 goes to
            // WXShouQuanCallback, and any other type goes to WXShareCallback.
            WXShareManager.OnResponseCallback listener = new WXShareManager.OnResponseCallback() {
                @Override
                public void onSuccess(String objectType, int type) {
                    if (type == 3) {
                        callNativeFunc("cc.torbebex.NativeManager.WXShouQuanCallback(0,'" + objectType + "');");
                    } else {
                        callNativeFunc("cc.torbebex.NativeManager.WXShareCallback(" + BaseResp.ErrCode.ERR_OK + ");");
                    }
                }

                @Override
                public void onFail(String reason, int type) {
                    // Two fixed reason strings map to ERR_AUTH_DENIED and ERR_UNSUPPORT; any other
                    // reason gives ERR_COMM.
                    int code = "发送被拒绝".equals(reason) ? BaseResp.ErrCode.ERR_AUTH_DENIED
                            : "不支持错误".equals(reason) ? BaseResp.ErrCode.ERR_UNSUPPORT : BaseResp.ErrCode.ERR_COMM;
                    if (type == 3) {
                        // Authorization failures also pass the reason text, while share failures
                        // send only the code.
                        callNativeFunc("cc.torbebex.NativeManager.WXShouQuanCallback(" + code + ",'" + reason + "');");
                    } else {
                        callNativeFunc("cc.torbebex.NativeManager.WXShareCallback(" + code + ");");
                    }
                }

                @Override
                public void onCancel(int type) {
                    if (type == 3) {
                        callNativeFunc("cc.torbebex.NativeManager.WXShouQuanCallback(" + BaseResp.ErrCode.ERR_USER_CANCEL + ",'');");
                    } else {
                        callNativeFunc("cc.torbebex.NativeManager.WXShareCallback(" + BaseResp.ErrCode.ERR_USER_CANCEL + ");");
                    }
                }
            };
            // Share initialization runs before authorization initialization, with the same app id
            // and listener.
            WXShareManager.getInstance().initSDk(sActivity, appId, listener);
            WXShareManager.getInstance().initShouQuanSdk(sActivity, appId, listener);
        } catch (JSONException e) {
            Log.e(TAG, "initSdk: " + e.getMessage());
        }
    }

    public static void sdkLogin(String loginType) {
        WXShareManager.getInstance().login();
    }

    public static void wxShouQuan(String scope) {
        WXShareManager.getInstance().shouQuan();
    }

    public static void callLoginPage() {
        WXShareManager.getInstance().login();
    }

    public static boolean isWxAvilible() {
        return WXShareManager.getInstance().isWxAvilible();
    }

    /** {"type": 1 friend | 2 timeline, "url", "title", "content"}. */
    public static void WXShare(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // type, url, title and content are all required; if any is missing, the error is
            // logged and nothing is shared.
            WXShareManager.getInstance().share(obj.getInt("type"), obj.getString("url"),
                    obj.getString("title"), obj.getString("content"));
        } catch (JSONException e) {
            Log.e(TAG, "WXShare: " + e.getMessage());
        }
    }

    public static void genShareURL(String info) {
        FissionManager.genShareURL(info);
    }

    public static void getInstallParams() {
        FissionManager.getInstallParams();
    }

    // ---- Payments: the script hears PayCallback('{"type":...,"code":"success"|"fail"}') ----

    private static void payResult(String type, boolean paid) {
        // Builds, for example, PayCallback('{"type":"ali","code":"success"}'); the JSON travels as
        // a single-quoted script string for the script to parse.
        callNativeFunc("cc.torbebex.NativeManager.PayCallback('{\"type\":\"" + type + "\",\"code\":\""
                + (paid ? "success" : "fail") + "\"}');");
    }

    /** WeChat's pay request; true when it was handed to WeChat, whose answer comes back later. */
    public static boolean WXPayReq(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            PayReq req = new PayReq();
            req.appId = obj.getString("appId");
            req.partnerId = obj.getString("partnerId");
            req.prepayId = obj.getString("prepayId");
            req.packageValue = obj.getString("packageValue");
            req.nonceStr = obj.getString("nonceStr");
            req.timeStamp = obj.getString("timeStamp");
            req.sign = obj.getString("sign");
            IWXAPI api = WXShareManager.getInstance().getApi();
            // The && chain stops at the first false: a missing API object, WeChat not installed,
            // or sendReq refusing each reports a failed "wx" payment at once and returns false.
            // Success is not reported from here.
            boolean sent = api != null && api.isWXAppInstalled() && api.sendReq(req);
            if (!sent) {
                payResult("wx", false);
            }
            return sent;
        } catch (JSONException e) {
            // A parse error returns false without sending any PayCallback.
            Log.e(TAG, "WXPayReq: " + e.getMessage());
            return false;
        }
    }

    /** {"orderInfo": "..."}: Alipay's pay; result status 9000 is paid. */
    public static void AliPayReq(String json) {
        try {
            final String orderInfo = new JSONObject(json).getString("orderInfo");
            // payV2 blocks until the Alipay flow ends, so it runs on a thread of its own; true
            // asks Alipay to show its loading view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(sActivity).payV2(orderInfo, true);
                    // Any resultStatus other than "9000", including a missing one, reports fail.
                    payResult("ali", "9000".equals(result.get("resultStatus")));
                }
            }).start();
        } catch (JSONException e) {
            Log.e(TAG, "AliPayReq: " + e.getMessage());
        }
    }

    /** {"orderId": "...", "amount": ...}: the channel's pay. */
    public static void ChannelPayReq(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The boolean returned by ChannelPay.pay is reported at once as the payment's outcome;
            // a missing orderId or amount is logged, and no PayCallback is sent.
            payResult("channel", ChannelPay.pay(sActivity, obj.getString("orderId"), obj.getInt("amount")));
        } catch (JSONException e) {
            Log.e(TAG, "ChannelPayReq: " + e.getMessage());
        }
    }

    // ---- Updater ----

    /** {"appId", "version", "url", "fileName", "id"}. */
    public static void startDownLoad(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // appId, version and url are required; fileName defaults to empty and id to 0 through
            // the opt getters.
            UpdateManager.startDownLoad(obj.getString("appId"), obj.getString("version"), obj.getString("url"),
                    obj.optString("fileName", ""), obj.optInt("id"));
        } catch (JSONException e) {
            Log.e(TAG, "startDownLoad: " + e.getMessage());
        }
    }

    // ---- Ads ----

    public static void lookAd(String json) {
        // The ad calls pass the script's JSON unchanged to TorneRelAdsManager, which parses it and
        // switches to the UI thread.
        TorneRelAdsManager.lookAd(json);
    }

    public static void preLookAd(String json) {
        TorneRelAdsManager.preLookAd(json);
    }

    public static void preLookFeedAd(String json) {
        TorneRelAdsManager.preLookFeedAd(json);
    }

    public static void hideFeedAd() {
        TorneRelAdsManager.hideFeedAd();
    }

    public static void closeBanner() {
        TorneRelAdsManager.closeBanner();
    }

    public static void closeInsertAd() {
        TorneRelAdsManager.closeInsertAd();
    }
}
