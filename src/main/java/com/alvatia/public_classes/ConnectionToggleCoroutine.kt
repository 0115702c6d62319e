/*
 * Writes one entry into the SDK cache per run, keyed by the current time in milliseconds.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A battery broadcast: the state (1 okay, 0 low) goes into the SDK's cache under its time, with the
 * receiver's mode.
 */
class ConnectionToggleCoroutine(
    @JvmField val sdk: SdkInstance,
    @JvmField val mode: Int,
    completion: Continuation<Any?>?,
    @JvmField val batteryOkay: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Synchronized on the cache itself so that concurrent writers do not interleave. Two
        // writes in the same millisecond share a key, and the later one replaces the earlier.
        synchronized(sdk.cache) {
            // Any batteryOkay other than 1 is recorded as false.
            sdk.cache[System.currentTimeMillis()] = mapOf("batteryOkay" to (batteryOkay == 1), "mode" to mode)
        }
    }
}
