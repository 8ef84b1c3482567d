/*
 * Backdates the first-launch time stored in the fenviTro_pref preferences, runs FenviTro.init, and
 * reads the logs Robolectric captured to see which day1_retention events were sent, to which log
 * tags and how often. Besides the default 6h and 1d keys, it covers a configured hour window and
 * the errors logged for an invalid type or count.
 */
package com.fenvitro.unified.sdk.api;

import static com.fenvitro.unified.sdk.api.FenviTroTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Day1RetentionTest {

    static final long HOUR = 60 * 60 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();

    /** Runs init as if the app was first launched hoursAgo hours ago. */
    void launch(Day1Retention configured, long hoursAgo) {
        // The key is written before init because init reads it; apply() updates the in-memory
        // preferences at once, so init already sees the backdated time.
        app.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit()
                .putLong("key_first_launch_time", System.currentTimeMillis() - hoursAgo * HOUR).apply();
        FenviTro.init(app, InitConfig.newBuilder().setChannel("test").setDebugMode(true)
                .setDay1Retention(configured).build());
    }

    /**
     * Counts occurrences of part: with limit -1 trailing empty pieces are kept, so "a x b x "
     * split on "x " gives three pieces and a count of two. part is a regex, and the ones passed
     * here contain no special characters.
     */
    static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    @Test
    public void hourKeyIsReportedOnceBetween6And48HoursAfterTheFirstLaunch() throws InterruptedException {
        // With no stored launch time, init records the current time, so zero hours have passed and
        // nothing is reported.
        FenviTro.init(app, FenviTroTest.config());
        assertFalse(logs("[FenviTro 1.5] : FenviTroHelper").contains("reportDay1RetentionImpl"));

        launch(null, 7);
        // The repeated launch must not report again, which the counts of exactly one check.
        launch(null, 7);
        assertEquals(1, count(logs("AppLog"), "onEventV3 day1_retention_6h "));
        assertEquals(1, count(logs("EventIo"), "\"event\":\"day1_retention_6h\""));
        // AppsFlyer logs the event from its own worker thread
        for (int i = 0; i < 100 && !logs("AppsFlyer_6.12.2").contains("day1_retention_6h"); i++) {
            Thread.sleep(20);
        }
        assertTrue(logs("AppsFlyer_6.12.2").contains("day1_retention_6h"));
        assertTrue(logs("[FenviTro 1.5] : FenviTroHelper").contains("hasReportDay1Retention"));
    }

    @Test
    public void natureDayKeyIsReportedOnTheNextCalendarDayOnly() {
        launch(null, 24);
        assertEquals(1, count(logs("AppLog"), "onEventV3 day1_retention_1d "));

        app.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit().clear().apply();
        ShadowLog.reset();
        // 49 hours lies past the 48-hour end of the 6h window and at least two calendar days back,
        // so neither key is reported.
        launch(null, 49);
        assertFalse(logs("[FenviTro 1.5] : FenviTroHelper").contains("reportDay1RetentionImpl"));
    }

    @Test
    public void configuredWindowIsCheckedToo() {
        launch(new Day1Retention(Day1Retention.Type.Hour, 2, 4), 3);
        String events = logs("AppLog");
        assertTrue(events.contains("onEventV3 day1_retention_2h "));
        // Three hours ago fits the configured 2 to 4 hour window but is short of the default 6
        // hours.
        assertFalse(events.contains("day1_retention_6h"));
    }

    @Test
    public void invalidTypeOrZeroCountIsRefusedWithItsLog() {
        launch(new Day1Retention("week", 1, 1), 30);
        launch(new Day1Retention(Day1Retention.Type.Hour, 0, 40), 30);
        String helper = logs("[FenviTro 1.5] : FenviTroHelper");
        assertTrue(helper.contains("Day1Retention Type Error: week"));
        assertTrue(helper.contains("Day1Retention Count Error: 0"));
        assertFalse(logs("AppLog").contains("day1_retention_0h"));
    }
}
