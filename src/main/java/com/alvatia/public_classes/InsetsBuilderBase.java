/*
 * Holds the insets a builder starts from; the no-arg constructor passes null through
 * WindowInsetsCompat's copy constructor.
 */
package com.alvatia.public_classes;

import androidx.core.view.WindowInsetsCompat;

/**
 * Insets a builder starts from: given ones, or empty insets.
 */
public class InsetsBuilderBase {
    public final WindowInsetsCompat insets;

    public InsetsBuilderBase() {
        this(new WindowInsetsCompat((WindowInsetsCompat) null));
    }

    public InsetsBuilderBase(WindowInsetsCompat insets) {
        this.insets = insets;
    }
}
