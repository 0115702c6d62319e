/*
 * Implementers expose one InvalidationTracker through the tracker property.
 */
package com.alvatia.public_classes

/** A WorkManager constraint controller as its tracking flow reads it: the tracker it listens to. */
interface NetworkMonitor {
    val tracker: InvalidationTracker
}
