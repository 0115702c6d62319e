/*
 * A singleton window-metrics source for API 34 and up. compute reads the activity's current window
 * metrics and returns their bounds and density without using the DisplayConfig helper.
 */
package com.alvatia.public_classes;

import android.app.Activity;
import android.view.WindowManager;
import android.view.WindowMetrics;

/** SDK 34 and up: bounds and density both from the context's current window metrics. */
public final class Sdk34Metrics extends LegacyMetrics {
    public static final Sdk34Metrics INSTANCE = new Sdk34Metrics();

    private Sdk34Metrics() {
        super(34);
    }

    @Override
    public Result compute(Activity activity, DisplayConfig helper) {
        // WindowMetrics.getDensity exists only from API 34, so this path cannot serve older
        // versions.
        WindowMetrics metrics = activity.getSystemService(WindowManager.class).getCurrentWindowMetrics();
        return new Result(new Bounds(metrics.getBounds()), metrics.getDensity());
    }
}
