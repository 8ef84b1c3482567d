/*
 * Tests whether the time since first launch falls inside the hour window set by the Day1Retention,
 * from its start count to its end count. Both ends are inclusive. For example, with start 24 and
 * end 48, a first launch 30 hours ago gives 108,000,000 ms. That lies between 86,400,000 and
 * 172,800,000, so the result is true.
 */
package com.fenvitro.unified.sdk.helper;

import com.fenvitro.unified.sdk.api.Day1Retention;

import java.util.Locale;

public final class HourIntervalChecker implements IntervalChecker {

    public final Day1Retention day1Retention;

    public HourIntervalChecker(Day1Retention day1Retention) {
        this.day1Retention = day1Retention;
    }

    @Override
    public boolean isIntervalPassed(long firstLaunchTime) {
        long currentTime = System.currentTimeMillis();
        long differentTime = currentTime - firstLaunchTime;
        // The hour value is used only for the log line below, not for the result.
        float differentHour = differentTime / (1000 * 60 * 60.0f);
        String passIntervalHour = String.format(Locale.getDefault(), "%1.2f", differentHour) + "h";
        FenviTroHelper.logDebug("FenviTroHelper", "intervalHour: " + day1Retention.getStartCount() + "h, pass interval: " + passIntervalHour);

        return differentTime >= (day1Retention.getStartCount() * 60 * 60 * 1000)
                && differentTime <= (day1Retention.getEndCount() * 60 * 60 * 1000);
    }
}
