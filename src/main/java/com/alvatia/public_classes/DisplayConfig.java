/*
 * A shared, stateless instance reads the density factor of the context's resources, for example
 * 2.0 on a 320 dpi screen.
 */
package com.alvatia.public_classes;

import android.content.Context;

/** Density of a context's display, for the window metrics. */
public final class DisplayConfig {
    public static final DisplayConfig instance = new DisplayConfig();

    public float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
