/*
 * Checks that FenviTro.init starts each bundled SDK with keys read from the app's resources, keeps
 * the first-launch time across inits, ties policy agreement to the policy version, and skips SDKs
 * whose keys are empty. It also checks that clearCache empties the preferences and that
 * showDebugPage opens DebugActivity listing what init found. config() and logs() are shared with
 * the other test classes, and every check matches substrings of messages captured by ShadowLog.
 */
package com.fenvitro.unified.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitro.unified.sdk.debug.DebugActivity;
import com.nefarian.privacy.policy.PrivacyPolicyHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenviTroTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Minimal config used by most tests: channel "test", which the init logs echo back, and debug
     * mode on.
     */
    public static InitConfig config() {
        return InitConfig.newBuilder().setChannel("test").setDebugMode(true).build();
    }

    /** Every message logged under these tags, one a line. */
    public static String logs(String... tags) {
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                sb.append(item.msg).append('\n');
            }
        }
        return sb.toString();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // setCurrentVersion is a static setter, so the version 2 set in one test would otherwise
        // carry into the next.
        PrivacyPolicyHelper.setCurrentVersion(1);
    }

    @Test
    public void initSetsUpEachSdkWithTheResourceKeysAndKeepsTheFirstLaunchTime() {
        FenviTro.init(app, config());

        assertTrue(logs("UMConfigure").contains("init appKey=test_umeng_app_key channel=test deviceType=1"));
        assertTrue(logs("[FenviTro 1.5] : AppsFlyerHelper").contains("devKey: test_appsflyer_dev_key"));
        assertTrue(logs("AppLog").contains("init aid=100001 channel=test appName=compmelon"));
        assertTrue(logs("RangersAppLogHelper").contains("init aid=100001"));
        assertTrue(logs("TorneRelAds").contains("init appId=test_tornerel_app_id logEnable=true"));
        assertTrue(logs("Udesk").contains("domain=127.0.0.1 appKey=test_udesk_app_key appId=test_udesk_app_id"));
        assertTrue(logs("ModooHelper").contains("init " + app.getPackageName()));
        assertFalse(logs("[FenviTro 1.5] : FenviTro").contains("is empty"));
        // The default 0 stands for an absent key, so a non-zero value shows init stored a time.
        long first = prefs().getLong("key_first_launch_time", 0);
        assertNotEquals(0, first);
        assertTrue(FenviTro.isUserAgreePolicy(app));

        // A newer policy than the one the user accepted: the user no longer agrees.
        PrivacyPolicyHelper.setCurrentVersion(2);
        FenviTro.init(app, config());
        // The second init must leave the stored time as it was rather than overwrite it with the
        // current time.
        assertEquals(first, prefs().getLong("key_first_launch_time", 0));
        assertFalse(FenviTro.isUserAgreePolicy(app));
    }

    @Test
    public void sdkWithEmptyKeysIsSkippedWithItsErrorLog() {
        final Resources res = app.getResources();
        // The config string is looked up by name so its resource id can be matched in the wrapper
        // below.
        final int configId = res.getIdentifier("fenviTro_config", "string", app.getPackageName());
        // A context whose Resources answer the fenviTro_config string with JSON giving only
        // rangersAppId "7" and an empty udeskAppId, and pass every other id through to the real
        // resources, so init finds the other keys empty.
        Context other = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == configId ? "{\"rangersAppId\":\"7\",\"udeskAppId\":\"\"}" : res.getString(id);
                    }
                };
            }
        };
        FenviTro.init(other, config());

        String errors = logs("[FenviTro 1.5] : FenviTro");
        assertTrue(errors.contains("UmengAppKey is empty"));
        assertTrue(errors.contains("AppsFlyerDevKey is empty"));
        assertTrue(errors.contains("TorneRelAppId is empty"));
        assertTrue(errors.contains("Udesk domain, appKey or appId is empty"));
        assertFalse(errors.contains("RangersAppLogId is empty"));
        // Joining three tags and expecting "" shows the skipped SDKs logged no init line at all.
        assertEquals("", logs("UMConfigure", "TorneRelAds", "Udesk"));
        // The aid comes from the replaced config, not the 100001 that the first test sees.
        assertTrue(logs("AppLog").contains("init aid=7 channel=test"));
    }

    @Test
    public void clearCacheEmptiesThePreferences() {
        FenviTro.init(app, config());
        assertFalse(prefs().getAll().isEmpty());
        FenviTro.clearCache(app);
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void showDebugPageListsWhatInitWasGivenAndFound() {
        FenviTro.init(app, config());
        FenviTro.showDebugPage(app);

        // showDebugPage starts an activity, so its intent is taken from the application shadow and
        // the page is built from that intent by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        String text = text(page.getWindow().getDecorView());
        for (String line : new String[] {"AppId: compmelon", "Dependency Version: 1.0.0", "Channel: test",
                "Debug Mode: true", "User Agree Policy: true", "Umeng: 9.3.0\nappKey: test_umeng_app_key",
                "AppsFlyer: version: 6.12.2", "RangersAppLog: Sdk added, but can't get version", "TorneRel: stand-in",
                "Udesk: stand-in", "WeChat: 6.8.x\nappId: wx_test_app_id"}) {
            // The failure message carries the whole page text, to show what was found instead.
            assertTrue(line + " in\n" + text, text.contains(line));
        }
    }

    /**
     * Depth-first walk in child order: a TextView gives its text and a newline, a group gives its
     * children's texts, and any other view gives "". Lines expected together, such as a version
     * and its appKey, must therefore come out adjacent.
     */
    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
