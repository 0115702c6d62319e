package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Ends a client capture: its end time goes into the store under the screen, then it is flushed. */
class DataFlow(
    @JvmField val store: MutableMap<String, Long>,
    @JvmField val endTime: Long,
    @JvmField val clientId: String,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store[clientId] = endTime
        EventFlusher.flush()
    }
}
