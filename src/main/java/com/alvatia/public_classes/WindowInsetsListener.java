/*
 * Re-declares the AndroidX insets callback, which receives a view with its window insets and
 * returns the insets to pass on.
 */
package com.alvatia.public_classes;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface WindowInsetsListener extends OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v,
                                      WindowInsetsCompat windowInsets);
}
