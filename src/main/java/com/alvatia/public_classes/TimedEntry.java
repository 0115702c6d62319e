/*
 * Holds an EventSource, a label and a long timestamp in final fields set once by the constructor.
 */
package com.alvatia.public_classes;

public final class TimedEntry {
    public final EventSource origin;
    public final String label;
    public final long timestamp;

    public TimedEntry(EventSource origin, String label, long timestamp) {
        this.origin = origin;
        this.label = label;
        this.timestamp = timestamp;
    }
}
