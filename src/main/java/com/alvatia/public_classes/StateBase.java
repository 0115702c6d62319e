/*
 * Abstract base that stores an immutable argument and an int of flags; the no-argument constructor
 * uses null and 0.
 */
package com.alvatia.public_classes;

public abstract class StateBase {
    public final Object argument;
    public final int flags;

    protected StateBase() {
        this(null, 0);
    }

    protected StateBase(Object argument, int flags) {
        this.argument = argument;
        this.flags = flags;
    }
}
