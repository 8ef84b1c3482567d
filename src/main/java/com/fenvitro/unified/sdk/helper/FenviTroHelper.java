/*
 * Decides whether a one-off retention event is due and, if so, reports it to three analytics SDKs:
 * AppsFlyer, AppLog and EmbedSDK. checkDay1Retention validates the Day1Retention and chooses an
 * IntervalChecker for its type. shouldReportRetention then reads the shared preferences file
 * "fenviTro_pref" for a done flag and the stored first-launch time. reportDay1Retention sends the
 * event and writes the done flag under the retention key. Because of that flag, later calls return
 * early and the event is not sent again. The class also holds the SDK's two log helpers, which
 * other classes use.
 */
package com.fenvitro.unified.sdk.helper;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.applog.AppLog;
import com.fenvitro.unified.sdk.api.Day1Retention;
import com.fenvitro.unified.sdk.api.FenviTro;

import we.studio.embed.EmbedSDK;

public class FenviTroHelper {

    /**
     * Logs when no init config exists yet, when debug mode is on, or when the FenviTro tag is
     * enabled for DEBUG.
     */
    public static void logDebug(String tag, String message) {
        if ((FenviTro.getInitConfig() == null || FenviTro.getInitConfig().isDebugMode())
                || Log.isLoggable("FenviTro", Log.DEBUG)) {
            Log.d("[FenviTro 1.5] : " + tag, message, null);
        }
    }

    public static void logError(String tag, String message) {
        // Unlike logDebug, this ignores debug mode and depends only on the Android log level set
        // for the "FenviTro" tag.
        if (Log.isLoggable("FenviTro", Log.ERROR)) {
            Log.e("[FenviTro 1.5] : " + tag, message, null);
        }
    }

    public static void reportDay1Retention(Context context, Day1Retention day1Retention) {
        logDebug("FenviTroHelper", "reportDay1RetentionImpl: " + day1Retention.getKey());

        // Each SDK call has its own try block, which also catches Error, so an SDK that is missing
        // or failing does not stop the others.
        try {
            AppsFlyerLib.getInstance().logEvent(context, day1Retention.getKey(), null);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            AppLog.onEventV3(day1Retention.getKey());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            EmbedSDK.reportCustomEvent(context, day1Retention.getKey(), null);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Report Done
        try {
            // The done flag is written even if all three reports above failed, so a failed send is
            // not retried.
            String key = day1Retention.getKey();
            context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldReportRetention(Context context, Day1Retention day1Retention, IntervalChecker intervalChecker) {
        String key = day1Retention.getKey();
        // The flag is written by reportDay1Retention and stops a second report.
        if (context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).getBoolean(key, false)) {
            logDebug("FenviTroHelper", "hasReportDay1Retention");
            return false;
        }

        // A missing first-launch time reads as 0, and that case is treated as the first launch.
        long firstLaunchTime = context.getSharedPreferences("fenviTro_pref", Context.MODE_PRIVATE).getLong("key_first_launch_time", 0);
        if (firstLaunchTime == 0) {
            logDebug("FenviTroHelper", "First Launch, don't ReportDay1Retention");
            return false;
        }

        // With both guards passed, the chosen checker alone decides.
        return intervalChecker.isIntervalPassed(firstLaunchTime);
    }

    public static void checkDay1Retention(Context context, Day1Retention day1Retention) {
        logDebug("FenviTroHelper", "===== Day1Retention Type: " + day1Retention.getType() + " =====");

        // Bad configuration is logged as an error and nothing is reported.
        if (!day1Retention.isValidType()) {
            logError("FenviTroHelper", "Day1Retention Type Error: " + day1Retention.getType());
            return;
        }

        // A start count of zero or less is rejected here before either checker is used.
        if (day1Retention.getStartCount() > 0) {
            logDebug("FenviTroHelper", "Day1Retention Count: " + day1Retention.getStartCount());
        } else {
            logError("FenviTroHelper", "Day1Retention Count Error: " + day1Retention.getStartCount());
            return;
        }

        // A valid type that is neither Hour nor NatureDay passes both checks above and then does
        // nothing.
        if (Day1Retention.Type.Hour.equals(day1Retention.getType())) {
            boolean needReportDay1Retention = shouldReportRetention(context, day1Retention, new HourIntervalChecker(day1Retention));
            if (needReportDay1Retention) {
                logDebug("FenviTroHelper", "needReportDay1Retention after " + day1Retention.getStartCount() + "h");
                reportDay1Retention(context, day1Retention);
            } else {
                logDebug("FenviTroHelper", "don't needReportDay1Retention");
            }
        } else if (Day1Retention.Type.NatureDay.equals(day1Retention.getType())) {
            // NatureDayChecker does not receive the Day1Retention, so its test does not depend on
            // startCount or endCount.
            boolean needReportDay1Retention = shouldReportRetention(context, day1Retention, new NatureDayChecker());
            if (needReportDay1Retention) {
                logDebug("FenviTroHelper", "needReportDay1Retention after " + day1Retention.getStartCount() + "day");
                reportDay1Retention(context, day1Retention);
            } else {
                logDebug("FenviTroHelper", "don't needReportDay1Retention");
            }
        }
    }
}
