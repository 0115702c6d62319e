package com.alvatia.public_classes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

// Runs [transform] once the source is done: with the failure cause if collecting threw, otherwise with null.
class TransformingFlow(
    private val source: Flow<Any?>,
    private val transform: suspend (FlowCollector<Any?>, Throwable?) -> Unit,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            source.collect(collector)
        } catch (e: Throwable) {
            // The transform sees the cause first, then the original exception is rethrown.
            ErrorCollector(e).catchAndRecover(transform, e)
            throw e
        }
        // The wrapper is used only on success and is released even if the transform throws.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            transform(checkedCollector, null)
        } finally {
            checkedCollector.releaseIntercepted()
        }
    }
}
