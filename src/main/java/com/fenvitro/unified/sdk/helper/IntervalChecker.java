package com.fenvitro.unified.sdk.helper;

/**
 * Decides from the first launch time whether a retention window has been reached.
 */
public interface IntervalChecker {
    /**
     * Receives the stored first launch time; returns true once the window is over.
     */
    boolean isIntervalPassed(long firstLaunchTime);
}
