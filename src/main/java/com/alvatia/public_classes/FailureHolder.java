/*
 * Wraps a non-null Throwable as a failure value; requireNonNull throws NullPointerException on
 * null. The static block builds one instance when the class loads.
 */
package com.alvatia.public_classes;

import java.util.Objects;

/**
 * Holds failure cause.
 */
public final class FailureHolder {

    public final Throwable exception;

    static {
        new FailureHolder(new FailureCause("Failure occurred while trying to finish a future."));
    }

    public FailureHolder(Throwable exception) {
        boolean flag = FutureBase.ENABLED;
        Objects.requireNonNull(exception);
        this.exception = exception;
    }
}
