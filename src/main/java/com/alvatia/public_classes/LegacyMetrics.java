/*
 * Measures an activity's window bounds and pairs them with the density from a DisplayConfig. The
 * shared SDK30 and BASE instances choose which measuring path may be used.
 */
package com.alvatia.public_classes;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

/** Current window bounds of an activity: from the window manager on SDK 30 and up, else from the display. */
public class LegacyMetrics {
    public static final LegacyMetrics SDK30 = new LegacyMetrics(30);
    public static final LegacyMetrics BASE = new LegacyMetrics(0);

    public final int minSdk;

    public LegacyMetrics(int minSdk) {
        this.minSdk = minSdk;
    }

    public Result compute(Activity activity, DisplayConfig helper) {
        Rect rect;
        // Both tests must pass. SDK30 on a device below 30 falls back to the display size, and
        // BASE always uses the display, whatever the device.
        if (minSdk >= 30 && Build.VERSION.SDK_INT >= 30) {
            rect = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        } else {
            rect = new Rect();
            activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        }
        return new Result(new Bounds(rect), helper.density(activity));
    }

    public static final class Result {
        public final Bounds bounds;
        public final float density;

        public Result(Bounds bounds, float density) {
            this.bounds = bounds;
            this.density = density;
        }
    }
}
