/*
 * Holds one cache event as two public final fields, its source and its message, both set once by
 * the constructor.
 */
package com.alvatia.public_classes;

/**
 * An event to be recorded in the SDK's cache: where it came from and its message.
 */
public final class ReportEvent {
    public final String source;
    public final Object message;

    public ReportEvent(String source, Object message) {
        this.source = source;
        this.message = message;
    }
}
