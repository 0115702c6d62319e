/*
 * Base for bottom sheet callbacks: subclasses must handle slide and state changes, while the
 * layout hook does nothing unless overridden.
 */
package com.alvatia.public_classes;

import android.view.View;

public abstract class BottomSheetCallback {
    public void onLayout(View view) {
    }

    public abstract void onSlide(View view, float f);

    public abstract void onStateChanged(View view, int i);
}
