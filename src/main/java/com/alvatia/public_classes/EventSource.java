package com.alvatia.public_classes;

/** What a TimedEntry was recorded from; TimedEntry only keeps it. */
public interface EventSource {
}
