/*
 * Guards a FlowCollector so that values are emitted only from the coroutine that began collecting.
 * emit compares the current Job with the Job captured in collectContext. On a mismatch it throws
 * IllegalStateException before the value reaches the wrapped collector, for example when emitting
 * from inside withContext, which runs under its own Job.
 */
package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class CheckedCollector(@JvmField val collector: FlowCollector<Any?>, @JvmField val collectContext: CoroutineContext) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        check(currentCoroutineContext()[Job] === collectContext[Job]) { "Flow invariant is violated: emission from another coroutine is detected" }
        collector.emit(value)
    }

    fun releaseIntercepted() {}
}
