/*
 * Coroutine body that records one user event each time it runs.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Queues a user event of the given type, with the session and time, among the SDK's pending events. */
class UserEventCoroutine(
    @JvmField val eventType: Int,
    completion: Continuation<Any?>?,
    @JvmField val sdk: SdkInstance,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Locking the list itself keeps concurrent adds apart. Each entry holds the type, the
        // current sdk.sessionId and the wall-clock time in milliseconds.
        synchronized(sdk.pendingEvents) {
            sdk.pendingEvents.add(mapOf("userEventType" to eventType, "sessionId" to sdk.sessionId, "time" to System.currentTimeMillis()))
        }
        sdk.eventQueue.count++
    }
}
