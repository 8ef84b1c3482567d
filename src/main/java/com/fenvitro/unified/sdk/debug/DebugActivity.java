/*
 * Shows a scrolling debug page built entirely in code. onCreate turns the list from collect into
 * text rows: bold for SingleValue headings, and "key: value" with an optional second line for
 * KeyValue items. collect gathers the FenviTro version, two string resources, the InitConfig
 * values when FenviTro.init has run, and the policy flag, then adds one row per SDK with its
 * version and its keys from FenviTro.appConfig. Most SDK versions are read inside a try that
 * catches both Exception and Error, so an SDK left out of the build shows VERSION_FAILED instead
 * of crashing the page.
 */
package com.fenvitro.unified.sdk.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.fenvitro.unified.sdk.api.FenviTro;
import com.fenvitro.unified.sdk.api.InitConfig;
import com.fenvitro.unified.sdk.config.AppConfig;
import com.fenvitro.unified.sdk.data.model.BaseModel;
import com.fenvitro.unified.sdk.data.model.KeyValue;
import com.fenvitro.unified.sdk.data.model.SingleValue;
import com.fenvitro.unified.sdk.helper.WeChatHelper;
import com.tornerel.ads.core.api.TorneRelAds;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import udesk.core.UdeskConst;

/**
 * 调试页: lists what FenviTro.init was given and found, and each SDK's version line computed as
 * init computes it.
 */
public class DebugActivity extends Activity {

    private static final String VERSION_FAILED = "Get version failed, do you add Sdk?";

    public static void show(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels; at density 2.0 this gives 24 px of outer padding and 12 px above and
        // below each row.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        for (BaseModel item : collect()) {
            TextView view = new TextView(this);
            view.setPadding(0, pad / 2, 0, pad / 2);
            // collect produces only SingleValue and KeyValue items; any other BaseModel would
            // reach the KeyValue cast.
            if (item instanceof SingleValue) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
                view.setText(((SingleValue) item).value);
            } else {
                KeyValue kv = (KeyValue) item;
                view.setText(kv.key + ": " + kv.value + (kv.extra == null ? "" : "\n" + kv.extra));
            }
            list.addView(view);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private List<BaseModel> collect() {
        List<BaseModel> items = new ArrayList<>();
        items.add(new SingleValue("FenviTro " + FenviTro.getSdkVersion()));
        items.add(new KeyValue("AppId", stringRes("fenviTro_appId")));
        items.add(new KeyValue("Dependency Version", stringRes("fenviTro_dependency_version")));
        InitConfig initConfig = FenviTro.getInitConfig();
        if (initConfig == null) {
            // Before init, this single row takes the place of the channel, debug mode and
            // retention rows.
            items.add(new KeyValue("InitConfig", "FenviTro.init not called"));
        } else {
            items.add(new KeyValue("Channel", initConfig.getChannel()));
            items.add(new KeyValue("Debug Mode", String.valueOf(initConfig.isDebugMode())));
            items.add(new KeyValue("Day1Retention", String.valueOf(initConfig.getDay1Retention())));
        }
        items.add(new KeyValue("User Agree Policy", String.valueOf(FenviTro.isUserAgreePolicy(this))));

        // Parsing "{}" gives an AppConfig with every key empty, so the key lines still render
        // before init.
        AppConfig c = FenviTro.appConfig != null ? FenviTro.appConfig : AppConfig.parse("{}");
        items.add(new SingleValue("SDK"));
        String umengVersion;
        try {
            // This call only tests that the Umeng classes load; when they do, the version shown is
            // the fixed string below, not one read from the SDK.
            UMConfigure.isDebugLog();
            umengVersion = "9.3.0";
        } catch (Exception | Error e) {
            umengVersion = VERSION_FAILED;
        }
        items.add(new KeyValue("Umeng", umengVersion, "appKey: " + c.umengAppKey));
        String appsFlyerVersion;
        try {
            appsFlyerVersion = AppsFlyerLib.getInstance().getSdkVersion();
        } catch (Exception | Error e) {
            appsFlyerVersion = VERSION_FAILED;
        }
        items.add(new KeyValue("AppsFlyer", appsFlyerVersion, "devKey: " + c.appsFlyerDevKey));
        String appLogVersion;
        try {
            // AppLog gives no version here, so success shows a fixed note instead.
            AppLog.getAbSdkVersion();
            appLogVersion = "Sdk added, but can't get version";
        } catch (Exception | Error e) {
            appLogVersion = VERSION_FAILED;
        }
        items.add(new KeyValue("RangersAppLog", appLogVersion,
                "appId: " + c.rangersAppId + ", appName: " + c.rangersAppName));
        String torneRelVersion;
        try {
            torneRelVersion = TorneRelAds.getSdkVersion();
        } catch (Exception | Error e) {
            torneRelVersion = VERSION_FAILED;
        }
        items.add(new KeyValue("TorneRel", torneRelVersion, "appId: " + c.torneRelAppId));
        String udeskVersion;
        try {
            udeskVersion = UdeskConst.sdkversion;
        } catch (Exception | Error e) {
            udeskVersion = VERSION_FAILED;
        }
        items.add(new KeyValue("Udesk", udeskVersion, "domain: " + c.udeskDomain
                + ", appId: " + c.udeskAppId + ", appKey: " + c.udeskAppKey));
        items.add(new KeyValue("WeChat", WeChatHelper.getSdkVersion(), "appId: " + c.wechatAppId));
        return items;
    }

    private String stringRes(String name) {
        // getIdentifier returns 0 for a resource that does not exist, which is shown as
        // "(missing)".
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return id == 0 ? "(missing)" : getString(id);
    }
}
