package com.alvatia.public_classes;

import android.view.View;

/**
 * Receives a view's insets and returns the insets to apply.
 */
public interface WindowInsetsListener {
    WindowInsets2 onApplyWindowInsets(View v,
                                      WindowInsets2 windowInsets);
}
