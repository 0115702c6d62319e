/*
 * A Throwable that carries only a message; overriding fillInStackTrace to return this skips the
 * stack capture, so each instance is cheap to create.
 */
package com.alvatia.public_classes;

/**
 * Cause recorded when a future fails without a throwable of its own; it carries no stack trace.
 */
public final class FailureCause extends Throwable {
    public FailureCause(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
