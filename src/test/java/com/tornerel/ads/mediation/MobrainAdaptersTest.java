/*
 * Runs the splash and interstitial adapters inside a Robolectric activity, with an AdListener that
 * records each callback as a word so whole event sequences can be compared. setUp resets static
 * start flags in MobrainHelper and TTMediationAdSdk through reflection, so each test loads config
 * from scratch. Tests load an ad, idle the main looper so posted work runs, then show it and click
 * views found by tag in the decor view. MobrainEventCallback's request id registry, keyed by
 * platform 1 and code id, is checked to be filled after load and emptied on close or release.
 */
package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.MobrainEventCallback;
import com.tornerel.ads.mediation.helper.MobrainHelper;
import com.tornerel.ads.mediation.interstitial.MobrainInterstitial;
import com.tornerel.ads.mediation.splash.MobrainSplash;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Plays the ad core's part: hands each adapter its listener, container, config and request id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobrainAdaptersTest {
    /**
     * The list keeps callbacks in arrival order, so the tests check the order as well as which
     * callbacks arrived.
     */
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        // A failure records the error's text so tests can search it for a reason.
        @Override public void onAdFailedToLoad(AdError e) { events.add("failed " + e); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdSkipped() { events.add("skipped"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onVideoStarted() { events.add("started"); }
        @Override public void onVideoCompleted() { events.add("completed"); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so adapters get a live
        // window to attach views to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh, not yet started mediation SDK for each test.
        field(MobrainHelper.class, "sInited").set(null, false);
        field(TTMediationAdSdk.class, "sConfigLoaded").set(null, false);
        ((List<?>) field(TTMediationAdSdk.class, "sConfigCallbacks").get(null)).clear();
    }

    /**
     * setAccessible lets the test reach private static fields of the helper and the SDK class.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Arguments come in key-value pairs, so an odd count throws. The line item hands out this same
     * map, so values an adapter writes into it can be read back.
     */
    private static ILineItem item(String... kv) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            extras.put(kv[i], kv[i + 1]);
        }
        return () -> extras;
    }

    private static void idle() {
        // Runs only tasks already due on the main looper. Delayed tasks need idleFor, which moves
        // the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static boolean logged(String msg) {
        // Matches a whole message logged under the MobrainSplash tag, not a substring.
        return ShadowLog.getLogsForTag("MobrainSplash").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void splashShowsWithNetworkExtrasAndClosesOnceOnSkipPlusDismiss() {
        ILineItem lineItem = item("app_id", "app", "code_id", "splash-1");
        MobrainSplash splash = new MobrainSplash(activity, lineItem);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.load(container, "req-s", listener);
        idle();
        splash.show();
        // After load the adapter has written platform id "1" and the code id as the rit id into
        // the line item's extras.
        assertEquals("1", lineItem.getServerExtras().get(MobrainHelper.KEY_ADN_PLATFORM_ID));
        assertEquals("splash-1", lineItem.getServerExtras().get(MobrainHelper.KEY_ADN_RIT_ID));
        assertEquals("req-s", MobrainEventCallback.getLineItemRequestId(1, "splash-1"));

        // Skip is followed by ten seconds of looper time, yet "closed" appears only once in the
        // sequence, and the container is emptied.
        find("Skip").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("loaded", "shown", "skipped", "closed"), events);
        assertEquals(0, container.getChildCount());
        assertNull(MobrainEventCallback.getLineItemRequestId(1, "splash-1"));
    }

    @Test
    public void splashFailsToLoadWithoutActivityOrCodeId() {
        // An application context and an empty code id each make load report exactly one failure,
        // with the reason in its text.
        new MobrainSplash(RuntimeEnvironment.getApplication(), item("code_id", "x")).load(null, "r1", listener);
        new MobrainSplash(activity, item("app_id", "app", "code_id", "")).load(new FrameLayout(activity), "r2", listener);
        idle();
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).contains("Context is not Activity"));
        assertTrue(events.get(1), events.get(1).contains("code id is empty"));
    }

    @Test
    public void splashReleasedBeforeItShowsLeavesTheRegistry() {
        MobrainSplash splash = new MobrainSplash(activity, item("app_id", "app", "code_id", "splash-r"));
        splash.load(new FrameLayout(activity), "req-r", listener);
        idle();
        assertEquals("req-r", MobrainEventCallback.getLineItemRequestId(1, "splash-r"));
        // Releasing before show removes the request id the load registered.
        splash.release();
        assertNull(MobrainEventCallback.getLineItemRequestId(1, "splash-r"));
    }

    @Test
    public void splashRequestHasBackfillOnlyForToutiaoOrGdtWithBothIdsAndPresetSizeForNoScreen() {
        // Each row holds network, app id, unit id and the expected log word. Only the first two
        // network names, in any letter case, with both ids set, get a backfill request.
        String[][] cases = {{"toutiao", "a", "u", "Has"}, {"GDT", "a", "u", "Has"},
                {"gdt", "a", "", "Don't Has"}, {"ks", "a", "u", "Don't Has"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            new MobrainSplash(activity, item("code_id", "b", "splash_backfill_network", c[0],
                    "splash_backfill_network_app_id", c[1], "splash_backfill_network_ad_unit_id", c[2]))
                    .load(new FrameLayout(activity), "r", listener);
            assertTrue(c[0] + c[2], logged(c[3] + " TTNetworkRequestInfo"));
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // With a screen size of zero the splash falls back to the preset 1280*755. The real size
        // is restored before asserting.
        metrics.widthPixels = 0;
        metrics.heightPixels = 0;
        ShadowLog.clear();
        new MobrainSplash(activity, item("code_id", "b")).load(new FrameLayout(activity), "r", listener);
        metrics.widthPixels = width;
        metrics.heightPixels = height;
        assertTrue(logged("ImageAcceptedSize: 1280*755"));
    }

    @Test
    public void interstitialKindFollowsMode() {
        // Mode 0 gives an interstitial ad, modes 1 and 2 give a full-screen video ad, and mode 3
        // gives no ad. The only event is mode 3's failure, since nothing else idles the looper
        // here.
        Class<?>[] kinds = {TTInterstitialAd.class, TTFullVideoAd.class, TTFullVideoAd.class, null};
        for (int mode = 0; mode < kinds.length; mode++) {
            MobrainInterstitial interstitial = new MobrainInterstitial(activity,
                    item("code_id", "k", "interstitial_mode", String.valueOf(mode)));
            interstitial.load(new AdConfig(), "r", listener);
            Object ad = interstitial.getNetworkAd();
            assertEquals(kinds[mode], ad == null ? null : ad.getClass());
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("failed"));
    }

    @Test
    @Config(qualifiers = "w392dp-h800dp-mdpi")
    public void expressInterstitialLoadsAfterConfigShowsAtItsSizeClosesAndUnregisters() {
        // Size mode "1" gives 360x240, "2" gives 360x360 and "0" gives 320x480.
        String[] sizeModes = {"1", "2", "0"};
        int[][] sizes = {{360, 240}, {360, 360}, {320, 480}};
        for (int i = 0; i < sizeModes.length; i++) {
            events.clear();
            String codeId = "express-" + i;
            MobrainInterstitial interstitial = new MobrainInterstitial(activity, item("app_id", "app",
                    "code_id", codeId, "interstitial_mode", "0", "express_interstitial_size", sizeModes[i]));
            interstitial.load(new AdConfig(), "req-" + i, listener);
            // Nothing is reported until the looper idles, because the load waits for the mediation
            // config.
            assertTrue(events.isEmpty());
            idle();
            interstitial.show(activity);
            // The Close view's parent is the box sized by the size mode.
            View box = (View) find("Close").getParent();
            assertEquals(sizes[i][0], box.getLayoutParams().width);
            assertEquals(sizes[i][1], box.getLayoutParams().height);
            assertEquals("req-" + i, MobrainEventCallback.getLineItemRequestId(1, codeId));
            find("Close").performClick();
            assertEquals(Arrays.asList("loaded", "shown", "closed"), events);
            assertNull(MobrainEventCallback.getLineItemRequestId(1, codeId));
        }
    }

    /** Loads an interstitial of the mode, releases it without a show and answers its registered request id. */
    private String releasedBeforeShow(String mode, String codeId) {
        MobrainInterstitial interstitial = new MobrainInterstitial(activity,
                item("app_id", "app", "code_id", codeId, "interstitial_mode", mode));
        interstitial.load(new AdConfig(), "req-r", listener);
        idle();
        assertEquals("req-r", MobrainEventCallback.getLineItemRequestId(1, codeId));
        interstitial.release();
        return MobrainEventCallback.getLineItemRequestId(1, codeId);
    }

    @Test
    public void expressInterstitialReleasedBeforeItShowsLeavesTheRegistry() {
        assertNull(releasedBeforeShow("0", "express-r"));
    }

    @Test
    public void fullScreenVideoReleasedBeforeItShowsLeavesTheRegistry() {
        assertNull(releasedBeforeShow("2", "video-r"));
    }

    @Test
    public void fullScreenVideoIsLoadedOnlyOnceCachedAndCompletesOnSkip() {
        MobrainInterstitial interstitial = new MobrainInterstitial(activity,
                item("app_id", "app", "code_id", "video", "interstitial_mode", "2"));
        // Idling alone reports nothing. The clock must move on by CACHE_MS before "loaded" arrives
        // and the video can be shown.
        interstitial.load(new AdConfig().setMuted(true), "req-v", listener);
        idle();
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTFullVideoAd.CACHE_MS));
        interstitial.show(activity);
        // Skip yields "started" and "completed", then Close yields "closed", after which the
        // registry no longer holds "video".
        find("Skip").performClick();
        find("Close").performClick();
        assertEquals(Arrays.asList("loaded", "shown", "started", "completed", "closed"), events);
        assertNull(MobrainEventCallback.getLineItemRequestId(1, "video"));
    }
}
