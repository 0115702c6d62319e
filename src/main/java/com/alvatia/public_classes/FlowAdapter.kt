/*
 * Chooses at collection time how source is collected: a flow relayed through a
 * ForwardingCollector, a suspend block given a CheckedCollector, or, for any other kind, an array
 * of flows combined in a fresh scope.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A [Flow] whose way of collecting [source] is chosen by [kind]: a wrapped flow,
 * a collecting block run through a [CheckedCollector], or a combination of a flow array.
 */
class FlowAdapter(
    val kind: Int,
    val source: Any?,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            KIND_FLOW3 -> {
                // source must match kind; a mismatch fails here with ClassCastException.
                val f = source as Flow<Any?>
                f.collect(ForwardingCollector(0, collector))
            }
            KIND_SAFE_FLOW -> {
                val block = source as suspend (FlowCollector<Any?>) -> Unit
                val safe = CheckedCollector(collector, coroutineContext)
                // The finally releases the collector's intercepted continuation whether the block
                // returns or throws.
                try { block(safe) } finally { safe.releaseIntercepted() }
            }
            else -> {
                val flows = source as Array<Flow<Any?>>
                val arrayFactory = CombineArrayFactory(flows)
                val transform = CombineTransform(3, null)
                val block = CombineBlock(flows, arrayFactory, transform, collector, null)
                // Starts the combine block undispatched in a scope tied to this continuation,
                // returning its result directly or suspending until it completes.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val scope = CancellableExceptionHandler(continuation, continuation.context)
                    scope.startUndispatchedOrReturn(scope, block)
                }
            }
        }
    }

    private companion object {
        const val KIND_FLOW3 = 0
        const val KIND_SAFE_FLOW = 1
    }
}
