/*
 * Tests whether the current time falls on the calendar day right after first launch. Days are
 * counted by integer division of epoch milliseconds, so the boundaries fall at midnight UTC, not
 * local midnight.
 */
package com.fenvitro.unified.sdk.helper;

import android.text.format.Time;

import java.util.Locale;

public final class NatureDayChecker implements IntervalChecker {
    @Override
    public boolean isIntervalPassed(long firstLaunchTime) {
        // The Time objects are used only to build the log message.
        Time firstLaunchTimeTime = new Time();
        firstLaunchTimeTime.set(firstLaunchTime);
        long currentTime = System.currentTimeMillis();
        Time currentTimeTime = new Time();
        currentTimeTime.set(currentTime);
        FenviTroHelper.logDebug("FenviTroHelper", String.format(Locale.getDefault(), "FirstTime: %d-%d-%d, CurrentTime: %d-%d-%d",
                firstLaunchTimeTime.year, firstLaunchTimeTime.month + 1, firstLaunchTimeTime.monthDay,
                currentTimeTime.year, currentTimeTime.month + 1, currentTimeTime.monthDay));

        // Example: a first launch at 23:00 UTC on day N and a check at 01:00 UTC on day N+1 give
        // differentDays 1, so the result is true after only two hours.
        long inSeconds = firstLaunchTime / 1000;
        long inMinutes = inSeconds / 60;
        long inHours = inMinutes / 60;
        long firstLaunchSince1970Day = inHours / 24;
        inSeconds = currentTime / 1000;
        inMinutes = inSeconds / 60;
        inHours = inMinutes / 60;
        long currentSince1970Day = inHours / 24;
        FenviTroHelper.logDebug("FenviTroHelper", "Since1970, FirstLaunch: " + firstLaunchSince1970Day + ", Current: " + currentSince1970Day);

        int differentDays = (int) (currentSince1970Day - firstLaunchSince1970Day);
        FenviTroHelper.logDebug("FenviTroHelper", "differentDays: " + differentDays);

        // The match is exact, so a check on the same day or two or more days later returns false.
        return differentDays == 1;
    }
}
