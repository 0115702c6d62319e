/*
 * Lets a caller await an already started Deferred of unknown type as the type it expects.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.Deferred

/** One step of the device-info collection started earlier; await gives its value as the collector reads it. */
class DeviceInfoStep(private val deferred: Deferred<*>) {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> await(): T = deferred.await() as T
}
