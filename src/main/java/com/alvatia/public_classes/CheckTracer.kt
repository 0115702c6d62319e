/*
 * Wraps a suspend block with timing. It reads System.nanoTime before and after, then builds a
 * FunctionMetric from the name, the elapsed nanoseconds and params.requestId.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.FunctionMetric
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Runs a check and reports its running time as a function metric under the check's name. */
object CheckTracer {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> trace(name: String, params: ApiParams, block: (Continuation<Any?>) -> Any?): T {
        val start = System.nanoTime()
        // If the block suspends, the end time is read only after it resumes, so the measured time
        // includes the wait.
        val result = suspendCoroutineUninterceptedOrReturn<Any?> { block(it) }
        FunctionMetric(name, System.nanoTime() - start, params.requestId)
        // The cast is unchecked, so a wrong T fails where the caller uses the result, not here.
        return result as T
    }
}
