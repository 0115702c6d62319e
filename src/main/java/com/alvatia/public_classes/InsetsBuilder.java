package com.alvatia.public_classes;

/**
 * Starts either from existing insets or from the base class's no-argument state.
 */
public class InsetsBuilder extends InsetsBuilderBase {
    public InsetsBuilder(WindowInsets2 insets) {
        super(insets);
    }

    public InsetsBuilder() {
    }
}
