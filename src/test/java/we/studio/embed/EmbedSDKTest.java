/*
 * Robolectric tests that drive EmbedSDK through init, the TorneRelAdsTracker ad steps and its
 * static report and property calls. They read back what it sends by parsing the JSON messages
 * logged under the tag "EventIo". Before each test, restart wipes the SDK's in-process singletons
 * by reflection, and then a fresh init runs with both list filters off. That init is why almost
 * every expected event list starts with w_first_install. Durations are measured on Robolectric's
 * paused main looper, which advance moves forward by whole seconds.
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerProperties;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.tracker.SimpleTrackerListener;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker.Step;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedSDKTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        restart();
        // These list flags are static and outlive a test, so they are cleared before each init.
        EmbedConstant.ENABLE_WHITE_LIST = EmbedConstant.ENABLE_BLACK_LIST = false;
        EmbedSDK.getInstance().init(app);
    }

    /** Drops the SDK's in-process state as a new process would; shared preferences stay. */
    private static void restart() throws Exception {
        // The old singleton is taken out so that its tracker listener can be detached below.
        EmbedSDK old = (EmbedSDK) set(EmbedSDK.class, null, "sEmbedSDK", null);
        // Without this, a listener left over from an earlier init would report every tracked step
        // again after the next init.
        if (old != null) {
            TorneRelAdsTracker.getInstance().unregisterListener(
                    (SimpleTrackerListener) set(EmbedSDK.class, old, "txTrackerListener", null));
        }
        set(EmbedSDK.class, null, "isInit", false);
        set(TimerHandler.class, null, "sInstance", null);
        set(RewardedVideoAdDataHelper.class, RewardedVideoAdDataHelper.getInstance(), "mInited", false);
    }

    /**
     * A null target reaches a static field. The previous value is returned so the caller can clean
     * it up.
     */
    private static Object set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(target);
        f.set(target, value);
        return old;
    }

    /**
     * The tests expect network 3 to report as sdk_name mobrain and network 1 as toutiao, and ad
     * type 2 as interstitial and type 5 as rewarded_video. The unit becomes source, "name-" plus
     * the unit becomes item_id, "pid-" plus the unit becomes pid, and 1.5 becomes ecpm. The
     * supplier adds adn_id 7 to impression events.
     */
    private static TrackerInfo ad(int networkId, int adType, String unit) {
        return new TrackerInfo(unit, "name-" + unit, adType, networkId, "pid-" + unit, 1.5,
                () -> Collections.singletonMap("adn_id", "7"));
    }

    private static void track(Step step, TrackerInfo info) {
        TorneRelAdsTracker.getInstance().track(step, info);
    }

    /**
     * Runs every main-looper task due within the given span and moves the fake clock forward,
     * which is what the duration parameters are measured against.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Only messages starting with "{" are parsed, so plain log lines under the same tag are
     * skipped. The list keeps emission order.
     */
    private static List<JSONObject> events() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventIo")) {
            if (item.msg.startsWith("{")) {
                out.add(new JSONObject(item.msg));
            }
        }
        return out;
    }

    private static List<String> names() throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject e : events()) {
            out.add(e.getString("event"));
        }
        return out;
    }

    /**
     * The last matching event wins, and the result is null if none matched. For example, the
     * second w_ad_imp in closeEndsEcTimerOnlyWithinThreshold replaces the first.
     */
    private static JSONObject params(String event) throws Exception {
        JSONObject found = null;
        for (JSONObject e : events()) {
            found = event.equals(e.getString("event")) ? e.getJSONObject("params") : found;
        }
        return found;
    }

    private static List<String> sources(String event) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject e : events()) {
            if (event.equals(e.getString("event"))) {
                out.add(e.getJSONObject("params").getString("source"));
            }
        }
        return out;
    }

    @Test
    public void initSendsFirstInstallOnceAcrossRestartsAndListensOnce() throws Exception {
        EmbedSDK.getInstance().init(app);
        track(Step.REQUEST, ad(3, 2, "u1"));
        restart();
        EmbedSDK.getInstance().init(app);
        assertEquals(Arrays.asList("w_first_install", "w_ad_request"), names());
    }

    @Test
    public void initWithAnActivityStartsEventIo() throws Exception {
        restart();
        EventIoHolder before = EventIoHolder.getHolder();
        EmbedSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // A new EventIoHolder object after init shows that init with an Activity started EventIo.
        assertNotSame(before, EventIoHolder.getHolder());
    }

    @Test
    public void initWithAnActivityKeepsOnlyTheApplication() throws Exception {
        restart();
        EmbedSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // The Activity passed in is not kept; getContext gives back the Application.
        assertSame(app, EmbedSDK.getInstance().getContext());
    }

    @Test
    public void adLifeGivesItsEventsAndTimers() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        TrackerInfo info = ad(3, 2, "u1");
        // The second field is null, so the expected show content reads "T///null///B///Go". The
        // eighth field is null, so no content_type is sent.
        info.setAdContentInfo(new AdContentInfo("T", null, "B", "Go", "Adv", "com.x", true, null, "http://c"));
        track(Step.REQUEST, info);
        track(Step.LOADED, info);
        track(Step.CALL_SHOW, info);
        track(Step.SHOWN, info);
        // Two seconds between SHOWN and CLICKED give w_ad_ec a duration of 2000.
        advance(2);
        track(Step.CLICKED, info);
        // Five seconds with the game activity stopped after the click give w_ad_br a duration of
        // 5000.
        game.pause().stop();
        advance(5);
        game.restart().resume();
        track(Step.CLOSED, info);
        track(Step.REWARDED, info);
        assertEquals(Arrays.asList("w_first_install", "w_ad_request", "w_ad_fill", "w_ad_show", "w_ad_imp",
                "w_ad_ec", "w_ad_click", "w_ad_br", "w_ad_close", "w_ad_reward"), names());

        JSONObject show = params("w_ad_show");
        assertEquals("T///null///B///Go", show.getString("content"));
        assertEquals("true", show.getString("is_app"));
        assertFalse(show.has("content_type"));
        assertEquals("7", params("w_ad_imp").getString("adn_id"));
        JSONObject ec = params("w_ad_ec");
        assertEquals("2000", ec.getString("duration"));
        assertEquals("1.5 mobrain pid-u1 interstitial u1 name-u1", ec.getString("ecpm") + " " + ec.getString("sdk_name")
                + " " + ec.getString("pid") + " " + ec.getString("type") + " " + ec.getString("source")
                + " " + ec.getString("item_id"));
        assertEquals("5000", params("w_ad_br").getString("duration"));
        // The reward event is expected to carry exactly the click event's parameters.
        assertEquals(params("w_ad_click").toString(), params("w_ad_reward").toString());
    }

    @Test
    public void targetNetworkShowWaitsForTheAdScreen() throws Exception {
        TrackerInfo video = ad(1, 5, "u2");
        track(Step.CALL_SHOW, video);
        // For network 1, CALL_SHOW alone sends nothing yet.
        assertEquals(Collections.singletonList("w_first_install"), names());
        // The content info is set only after CALL_SHOW, yet the show event carries it, so it is
        // read when the ad screen appears.
        video.setAdContentInfo(new AdContentInfo("T", "S", "B", "Go", null, null, null, 2, null));
        // Creating an Activity stands for the ad screen opening, which releases the held
        // w_ad_show.
        Robolectric.buildActivity(Activity.class).setup();
        JSONObject show = params("w_ad_show");
        assertEquals("T///S///B///Go", show.getString("content"));
        // The eighth content field, 2, comes out as content_type "2".
        assertEquals("toutiao rewarded_video 2", show.getString("sdk_name") + " " + show.getString("type")
                + " " + show.getString("content_type"));
    }

    @Test
    public void closeEndsEcTimerOnlyWithinThreshold() throws Exception {
        TrackerInfo info = ad(2, 4, "u1");
        // SHOWN then CLOSED after 1 second ends the timer with w_ad_ec of 1000.
        track(Step.SHOWN, info);
        advance(1);
        track(Step.CLOSED, info);
        track(Step.SHOWN, info);
        // After 61 seconds, CLOSED sends only w_ad_close and no w_ad_ec, so the cut-off lies
        // between 1 and 61 seconds.
        advance(61);
        track(Step.CLOSED, info);
        assertEquals(Arrays.asList("w_first_install", "w_ad_imp", "w_ad_ec", "w_ad_close", "w_ad_imp",
                "w_ad_close"), names());
        assertEquals("1000", params("w_ad_ec").getString("duration"));
    }

    @Test
    public void whiteAndBlackListsKeepAndDropAdEvents() throws Exception {
        EmbedSDK.getInstance().enableWhiteList(true);
        EmbedSDK.setWhitelist("u1,u2");
        EmbedSDK.setWhitelist("");
        for (String unit : Arrays.asList("u1", "u2", "u3")) {
            // With the white list on, u3's request is dropped and u1 and u2 pass, as the sources
            // assert below shows.
            track(Step.REQUEST, ad(3, 2, unit));
        }
        // A custom event sits at index 3, after w_first_install and the two kept requests, so the
        // white list does not filter non-ad events.
        EmbedSDK.reportCustomEvent(app, "not_an_ad", null);
        EmbedSDK.getInstance().enableWhiteList(false).enableBlackList(true);
        EmbedSDK.setBlacklist(Arrays.asList("u1"));
        for (String unit : Arrays.asList("u1", "u3")) {
            // With the black list on, u1's fill is dropped and u3's fill passes.
            track(Step.LOADED, ad(3, 2, unit));
        }
        assertEquals(Arrays.asList("u1", "u2"), sources("w_ad_request"));
        assertEquals(Collections.singletonList("u3"), sources("w_ad_fill"));
        assertEquals("not_an_ad", names().get(3));
    }

    @Test
    public void eventPropertiesAndUserIdGoWithLaterEvents() throws Exception {
        EmbedSDK.setEventProperty(app, "channel", "c1");
        EmbedSDK.setEventProperty(app, "method", "p");
        // The log-in event is sent with both properties set so far and no user_id yet.
        EmbedSDK.reportLogInSuccess(app, "wx");
        EmbedSDK.removeEventProperty(app, "channel");
        // A user property sends no event, which is why exactly three events are expected.
        EmbedSDK.setUserProperty(app, "level", "3");
        EmbedSDK.setUserAppId(app, "42");
        // The log-out event no longer has channel after its removal, and it carries user_id 42.
        EmbedSDK.reportLogOutSuccess(app);

        List<JSONObject> events = events();
        JSONObject in = events.get(1).getJSONObject("params");
        assertEquals("c1 wx null", in.getString("channel") + " " + in.getString("method") + " "
                + events.get(1).get("user_id"));
        assertEquals("{\"method\":\"p\"} 42", events.get(2).getJSONObject("params") + " " + events.get(2).get("user_id"));
        assertEquals(3, events.size());
        // setUserAppId is also expected to set the AppsFlyer app user id.
        assertEquals("42", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void reportsSendTheirEvents() throws Exception {
        EmbedSDK.reportSignUpSuccess(app, "wx");
        EmbedSDK.reportSignUpFailed(app, "wx", "r");
        EmbedSDK.reportLogInFailed(app, "wx", "r");
        EmbedSDK.reportLogOutFailed(app, "r");
        EmbedSDK.reportPurchaseRequest(app, "p1", "CNY", "6");
        EmbedSDK.reportPurchaseSuccess(app, "p1", "CNY", "6");
        EmbedSDK.reportPurchaseFailed(app, "p1", "CNY", "6", "r");
        EmbedSDK.reportPurchaseCancel(app, "p1", "CNY", "6");
        EmbedSDK.reportSubRequest(app, "s1", "CNY", "6");
        EmbedSDK.reportSubSuccess(app, "s1", "CNY", "6");
        EmbedSDK.reportSubFailed(app, "s1", "CNY", "6", "r");
        EmbedSDK.reportSubCancel(app, "s1", "CNY", "6");
        EmbedSDK.reportUserADReward(app, "pangle", "rv", "shop", "10");
        EmbedSDK.reportCustomEvent(app, "level_up", Collections.singletonMap("n", "2"));
        // Each report sends one event named after it, in call order. A custom event keeps its own
        // name.
        assertEquals(Arrays.asList("w_first_install", "w_sign_up_success", "w_sign_up_failed", "w_log_in_failed",
                "w_log_out_failed", "w_purchase_request", "w_purchase_success", "w_purchase_failed",
                "w_purchase_cancel", "w_sub_request", "w_sub_success", "w_sub_failed", "w_sub_cancel",
                "w_user_ad_reward", "level_up"), names());
        JSONObject failed = params("w_sub_failed");
        assertEquals("s1 CNY 6 r", failed.getString("product_id") + " " + failed.getString("currency") + " "
                + failed.getString("price") + " " + failed.getString("reason"));
        // The last argument of reportUserADReward is sent as amount.
        assertEquals("10", params("w_user_ad_reward").getString("amount"));
        assertEquals("2", params("level_up").getString("n"));
    }
}
