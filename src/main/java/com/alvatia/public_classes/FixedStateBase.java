/*
 * Base state that always passes null and no flags to StateBase.
 */
package com.alvatia.public_classes;

public abstract class FixedStateBase extends StateBase implements StateMarker {
    public static final int NO_FLAGS = 0;

    protected FixedStateBase() {
        super(null, NO_FLAGS);
    }
}
