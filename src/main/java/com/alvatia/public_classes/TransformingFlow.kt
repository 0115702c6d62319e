package com.alvatia.public_classes

import kotlin.coroutines.coroutineContext

// Runs [transform] once the source is done: with the failure cause if collecting threw, otherwise with null.
class TransformingFlow(
    private val source: FlowAdapter,
    private val transform: suspend (FlowCollector2, Throwable?) -> Unit,
) : Flow2 {

    override suspend fun collect(collector: FlowCollector2) {
        try {
            source.collect(collector)
        } catch (e: Throwable) {
            // The transform sees the cause first, then the original exception is rethrown.
            CompletionSupport.runSafely(ErrorCollector(e), transform, e)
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
