/*
 * Describes a day-one retention window as a type (hourly or natural-day) plus a start and end
 * count, and turns it into an event key. FenviTro.init builds two fixed windows and compares a
 * configured one against them with equals.
 */
package com.fenvitro.unified.sdk.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Day1Retention {

    public interface Type {
        String Hour = "hour";
        String NatureDay = "nature_day";
    }

    public String type;
    public int startCount;
    public int endCount;

    public Day1Retention(String type, int startCount, int endCount) {
        this.type = type;
        this.startCount = startCount;
        // End is clamped to at least start, so new Day1Retention("hour", 6, 3) stores endCount 6.
        if (endCount >= startCount) {
            this.endCount = endCount;
        } else {
            this.endCount = startCount;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Day1Retention.class != o.getClass()) return false;
        Day1Retention retention = (Day1Retention) o;
        return startCount == retention.startCount
                && endCount == retention.endCount
                && TextUtils.equals(type, retention.type);
    }

    public int getEndCount() {
        return endCount;
    }

    public String getKey() {
        // Any type other than Hour gets the "d" suffix, including null or unknown values. Only
        // startCount enters the key, so (hour, 6, 48) yields "day1_retention_6h".
        String unit = Type.Hour.equals(type) ? "h" : "d";
        return "day1_retention_" + startCount + unit;
    }

    public int getStartCount() {
        return startCount;
    }

    public String getType() {
        return type;
    }

    public boolean isValidType() {
        return Type.Hour.equals(type)
                || Type.NatureDay.equals(type);
    }

    @NonNull
    @Override
    public String toString() {
        return "Day1Retention{"
                + "mType='" + type + '\''
                + ", mStartCount=" + startCount
                + ", mEndCount=" + endCount
                + '}';
    }
}
