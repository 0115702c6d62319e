/*
 * Copies a Rect's four edges at construction, so later changes to that Rect don't show here.
 */
package com.alvatia.public_classes;

import android.graphics.Rect;

/** Window bounds in pixels. */
public final class Bounds {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Bounds(Rect rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }
}
