package com.dorratec.compmelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenvitro.unified.sdk.api.FenviTro;
import com.interfaces.LenovoIDInterface;

import we.studio.embed.EmbedSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import torbebex.NativeInterface;

/** The app's start and the script's device, report and system calls, through NativeInterface. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AppActivity.class, "sOaid", "");
    }

    static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    static boolean logged(String tag, String part) {
        for (String msg : logs(tag)) {
            if (msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startInitsTheSdksAndHandsTheActivityToEveryManager() {
        assertTrue(app instanceof GameApplication);
        assertEquals("official", FenviTro.getInitConfig().getChannel());
        assertTrue(logged("AppLog", "init"));
        assertTrue((Boolean) ReflectionHelpers.getStaticField(EmbedSDK.class, "isInit"));

        AppActivity activity = launch();
        assertEquals("com.dorratec.compmelon", NativeInterface.getPackName());
        assertNotNull(activity.findViewById(R.id.share));
        NativeInterface.reportData("{\"sdk\":\"applog\",\"event\":\"uid\",\"uid\":\"u-7\"}");
        assertTrue(logged("AppLog", "setUserUniqueID u-7"));
    }

    @Test
    public void deviceAndAppFactsComeFromTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("imei-1");
        shadowOf(tm).setDeviceId("dev-1");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ShadowWebSettings.setDefaultUserAgent("agent/1");
        launch();

        assertEquals("imei-1", NativeInterface.getIMEI());
        assertEquals("dev-1", NativeInterface.getDeviceId());
        assertEquals("aid-1", NativeInterface.getAndroidID());
        assertEquals("02:11:22:33:44:55", NativeInterface.getMacID());
        assertEquals("agent/1", NativeInterface.getUserAgent());
        assertEquals("Comp Melon", NativeInterface.getProdName());
        assertEquals("official", NativeInterface.getSmallChannel());
        assertEquals("1.0.0", NativeInterface.getLargeVersion());
        String ip = NativeInterface.getUserIP();
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        assertEquals("", NativeInterface.GetoaId());
    }

    @Test
    public void oaidIsReadFromTheMakersIdService() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "lenovo");
        Intent intent = new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        IBinder service = new LenovoIDInterface.Stub() {
            public String getOaid() { return "oaid-42"; }
            public String getVaid() { return null; }
            public String getAaid(String appid) { return null; }
            public String getVaidForPackage(String pkg) { return null; }
            public boolean isSupported() { return true; }
            public IBinder asBinder() { return this; }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service);
        launch();
        assertEquals("oaid-42", NativeInterface.GetoaId());
    }

    @Test
    public void reportDataReachesEachManagersSdkAndDropsMalformedJson() {
        launch();
        NativeInterface.reportData("{\"sdk\":\"applog\",\"event\":\"register\",\"channel\":\"wx\",\"success\":\"0\"}");
        NativeInterface.reportData("{\"sdk\":\"applog\",\"event\":\"level\",\"level\":7}");
        NativeInterface.reportData("{\"sdk\":\"applog\",\"event\":\"custom\",\"name\":\"boss\",\"params\":{\"hp\":3}}");
        assertTrue(logged("AppLog", "register"));
        assertTrue(logged("AppLog", "update_level"));
        assertTrue(logged("AppLog", "onEventV3 boss"));

        NativeInterface.reportData("{\"sdk\":\"embed\",\"event\":\"eventio\",\"name\":\"gold\",\"params\":{\"n\":5}}");
        NativeInterface.reportData("{\"sdk\":\"embed\",\"event\":\"user\",\"user\":\"u-9\"}");
        NativeInterface.reportData("{\"sdk\":\"embed\",\"event\":\"custom\",\"name\":\"shop\",\"params\":{\"k\":\"v\"}}");
        assertTrue(logged("EventIo", "gold"));
        assertTrue(logged("EventIo", "shop"));
        assertTrue(logged("EventIo", "u-9"));

        NativeInterface.reportData("{\"sdk\":\"appsflyer\",\"event\":\"custom\",\"name\":\"af_level\",\"params\":{}}");
        NativeInterface.reportData("{\"sdk\":\"applog\"");
        assertTrue(logged("AppActivity", "reportData"));
    }

    @Test
    public void otherAppsScreenPermissionsPagesAndSupportChat() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(app.getPackageManager()).installPackage(other);
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        AppActivity activity = launch();

        assertTrue(NativeInterface.isAppInstalled("com.other.game"));
        assertFalse(NativeInterface.isAppInstalled("com.absent.game"));
        NativeInterface.startAppByPackName("com.other.game");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        NativeInterface.changeOritation(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        NativeInterface.changeOritation(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        NativeInterface.requestPermission();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        NativeInterface.openWebView("https://example.com/help");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://example.com/help"), page.getData());

        NativeInterface.openUDesk("{}");
        assertTrue(logged("Udesk", "entryChat"));
    }
}
