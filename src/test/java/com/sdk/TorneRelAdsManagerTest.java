/*
 * Builds a real AppActivity, records each TorneRelAdsTracker callback into steps, and calls
 * NativeInterface with JSON ad requests. It then drives the main looper's clock to check which
 * views are added and removed, which activities start, and which lines go back to the script, read
 * from the Cocos2dxJavascriptJavaBridge log tag. All timing comes from idleFor, so ad play, show
 * and answer delays run in fake time.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.compmelon.AppActivity;
import com.dorratec.compmelon.R;
import com.dorratec.compmelon.SplashAdActivity;
import com.tornerel.ads.core.api.ad.BaseAd;
import com.tornerel.ads.core.api.ad.FullScreenAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import torbebex.NativeInterface;

/** The script's ad calls, made through NativeInterface into the running AppActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorneRelAdsManagerTest {
    /**
     * The script line expected after an ad is watched; FAILED is its '0' form, expected when the
     * ad fails.
     */
    private static final String WATCHED = "cc.torbebex.NativeManager.lookAdRes('1')";
    private static final String FAILED = "cc.torbebex.NativeManager.lookAdRes('0')";

    private final List<String> steps = new ArrayList<>();
    /**
     * Callbacks append in call order; onAdShown also records the ad unit id, which the tests
     * compare with the adIndex sent.
     */
    private final SimpleTrackerListener tracker = new SimpleTrackerListener() {
        @Override public void onAdRequest(TrackerInfo info) { steps.add("request"); }
        @Override public void onAdLoaded(TrackerInfo info) { steps.add("loaded"); }
        @Override public void onAdCallShow(TrackerInfo info) { steps.add("callShow"); }
        @Override public void onAdShown(TrackerInfo info) { steps.add("shown " + info.getAdUnitId()); }
        @Override public void onAdClosed(TrackerInfo info) { steps.add("closed"); }
        @Override public void onVideoStarted(TrackerInfo info) { steps.add("started"); }
        @Override public void onVideoCompleted(TrackerInfo info) { steps.add("completed"); }
        @Override public void onRewarded(TrackerInfo info) { steps.add("rewarded"); }
    };
    private AppActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        TorneRelAdsTracker.getInstance().registerListener(tracker);
        // Cleared after the activity is built, so only logs from each test's own calls are read.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // sAnswerDelayMs is static and one test sets it to 5000; the listener is unregistered
        // because the tracker singleton outlives the test.
        BaseAd.sAnswerDelayMs = 0;
        TorneRelAdsTracker.getInstance().unregisterListener(tracker);
    }

    private static String json(String adType, String adIndex) {
        // In these tests an empty adIndex makes the request fail, and width 300 is checked on the
        // added feed view.
        return "{\"adType\":\"" + adType + "\",\"adIndex\":\"" + adIndex + "\",\"sceneId\":\"scene\",\"width\":300}";
    }

    private static void idleFor(long ms) {
        // Runs main-looper tasks that fall due within ms of fake time; 0 runs only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> script() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static View find(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static Intent nextStarted() {
        // Pops the next started activity intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SplashAdActivity splash(String adIndex) {
        // Carries the same extras lookAd puts on its intent, as the splash test checks, so a
        // splash can start without a script call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .putExtra("adIndex", adIndex).putExtra("sceneId", "scene");
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    private static void assertBackToGame(SplashAdActivity splash) {
        assertTrue(splash.isFinishing());
        // Exactly one return to the game: a second pop must find nothing.
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void rewardedVideoWatchedToItsCloseAnswersOneAndTrackerHearsEachStep() {
        NativeInterface.lookAd(json("video", "video-1"));
        idleFor(0);
        // The close button stays hidden until the video has played for PLAY_MS.
        assertEquals(View.GONE, find(game, "Close").getVisibility());
        idleFor(FullScreenAd.PLAY_MS);
        find(game, "Close").performClick();
        assertEquals(Collections.singletonList(WATCHED), script());
        assertEquals(Arrays.asList("request", "loaded", "callShow", "shown video-1", "started", "completed",
                "rewarded", "closed"), steps);

        ShadowLog.clear();
        NativeInterface.lookAd(json("video", ""));
        idleFor(0);
        assertEquals(Collections.singletonList(FAILED), script());
    }

    @Test
    public void splashOpensWithExtrasShowsAndClosingReturnsToGameWithOne() {
        NativeInterface.lookAd(json("splash", "splash-1"));
        Intent intent = nextStarted();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("splash-1", intent.getStringExtra("adIndex"));
        assertEquals("scene", intent.getStringExtra("sceneId"));

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        idleFor(0);
        // After one looper pass the splash ad view is the container's only child.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        idleFor(SplashAd.SHOW_MS);
        assertBackToGame(splash);
        assertEquals(Collections.singletonList(WATCHED), script());
    }

    @Test
    public void splashFailureOrNoAnswerIn3sReturnsToGameOnce() {
        SplashAdActivity failed = splash("");
        idleFor(0);
        // A failed splash returns at once, before any fake time passes, and answers '0'.
        assertBackToGame(failed);
        assertEquals(Collections.singletonList(FAILED), script());

        ShadowLog.clear();
        BaseAd.sAnswerDelayMs = 5000;
        SplashAdActivity late = splash("splash-2");
        // The answer is held back 5000 ms, but the splash gives up at 3000 ms and returns to the
        // game.
        idleFor(3000);
        assertBackToGame(late);
        // The late answer at 5000 ms must start nothing more and send the script nothing.
        idleFor(30000);
        assertNull(nextStarted());
        assertEquals(Collections.emptyList(), script());
    }

    @Test
    public void shownAdsAreRemovedByTheirCloseCalls() {
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup engine = (ViewGroup) content.getChildAt(0);
        int screens = content.getChildCount();
        int views = engine.getChildCount();
        NativeInterface.lookAd(json("insert", "insert-1"));
        NativeInterface.lookAd(json("banner", "banner-1"));
        NativeInterface.preLookFeedAd(json("feed", "feed-1"));
        idleFor(0);
        // One ad is added beside the engine view in the content frame and two inside the engine
        // view; the last one added there has the JSON's width.
        assertEquals(screens + 1, content.getChildCount());
        assertEquals(views + 2, engine.getChildCount());
        assertEquals(300, engine.getChildAt(views + 1).getLayoutParams().width);

        NativeInterface.closeInsertAd();
        NativeInterface.closeBanner();
        // The two close calls remove the content child and one engine child; hideFeedAd removes
        // the last.
        assertEquals(screens, content.getChildCount());
        assertEquals(views + 1, engine.getChildCount());
        NativeInterface.hideFeedAd();
        assertEquals(views, engine.getChildCount());
        // Closing by these calls, not by the close button, sends no answer to the script.
        assertEquals(Collections.emptyList(), script());
    }

    @Test
    public void preloadedAdIsShownAtOnceWithoutASecondLoad() {
        NativeInterface.preLookAd(json("insert", "insert-2"));
        idleFor(0);
        // No idleFor follows, so the preloaded ad must show synchronously, and the steps hold just
        // one request and one load.
        NativeInterface.lookAd(json("insert", "insert-2"));
        assertEquals(Arrays.asList("request", "loaded", "callShow", "shown insert-2"), steps);
        find(game, "Close").performClick();
        assertEquals(Collections.singletonList(WATCHED), script());
    }
}
