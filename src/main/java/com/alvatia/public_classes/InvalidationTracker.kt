/*
 * Base for trackers that keep a listener set guarded by lock and cache the state that subclasses
 * read from the system.
 */
package com.alvatia.public_classes

/** A WorkManager constraint tracker: its listeners under one lock and the state last read from the system. */
abstract class InvalidationTracker {
    val lock = Any()
    val listeners = LinkedHashSet<ConnectivityObserver>()
    var currentState: Any? = null

    abstract fun readSystemState(): Any?

    abstract fun startTracking()

    abstract fun stopTracking()
}
