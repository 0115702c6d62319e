/*
 * ready is volatile, so a flag set on one thread is seen by flush on another.
 */
package com.alvatia.public_classes

/** Holds back the SDK's behavioural uploads until its client is authenticated; flush then sends what was collected. */
class EventScheduler {
    @Volatile
    var ready = false

    fun flush() {
        if (ready) FileEventFlusher.flush()
    }
}
