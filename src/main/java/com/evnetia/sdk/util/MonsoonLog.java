/*
 * Static logger with a fixed tag. Every method checks an enabled flag that starts off, so nothing
 * is written until setEnabled(true). Debug and info go straight to Logcat, and error calls go
 * through SentryLogcatAdapter.
 */
package com.evnetia.sdk.util;

import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;

/** Logging utility; messages are written only while enabled. */
public final class MonsoonLog {
    private static final String TAG = "MonsoonSDK";
    /**
     * volatile, so a change made on one thread is seen by log calls on other threads.
     */
    private static volatile boolean enabled = false;

    private MonsoonLog() {}

    public static void setEnabled(boolean enabled) {
        MonsoonLog.enabled = enabled;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            SentryLogcatAdapter.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable t) {
        if (enabled) {
            SentryLogcatAdapter.e(TAG, msg, t);
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
