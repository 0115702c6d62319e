/*
 * Holds the last security scan in static volatile fields for the process's lifetime. storeResult
 * writes the result, then the time. getCachedResult ignores its context and returns null until the
 * first store. requiresRescan compares by enum declaration order, so MEDIUM and every later level
 * qualify.
 */
package com.alvatia.public_classes;

import android.content.Context;

/** Cache of the last device-security scan, kept for the process's lifetime. */
public final class HiltUtils {
    public static volatile SecurityScanResult cachedResult;
    public static volatile long cachedAt;

    public static SecurityScanResult getCachedResult(Context context) {
        return cachedResult;
    }

    /** A result at MEDIUM or above is never reused, so a risky device is scanned again every time. */
    public static boolean requiresRescan(RiskLevel level) {
        return level.compareTo(RiskLevel.MEDIUM) >= 0;
    }

    public static void storeResult(Context context, SecurityScanResult result) {
        cachedResult = result;
        cachedAt = System.currentTimeMillis();
    }
}
