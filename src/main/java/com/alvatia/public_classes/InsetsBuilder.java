/*
 * Concrete builder over InsetsBuilderBase, started from existing WindowInsetsCompat or empty.
 */
package com.alvatia.public_classes;

import androidx.core.view.WindowInsetsCompat;

public class InsetsBuilder extends InsetsBuilderBase {
    public InsetsBuilder(WindowInsetsCompat insets) {
        super(insets);
    }

    public InsetsBuilder() {
    }
}
