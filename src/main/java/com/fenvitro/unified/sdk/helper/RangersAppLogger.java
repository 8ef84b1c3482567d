/*
 * Sends AppLog SDK log messages and throwables to the Android debug log under a fixed tag.
 */
package com.fenvitro.unified.sdk.helper;

import android.util.Log;

import com.bytedance.applog.ILogger;

public final class RangersAppLogger implements ILogger {
    @Override
    public void log(String msg, Throwable throwable) {
        Log.d("RangersAppLogHelper", msg, throwable);
    }
}
