/*
 * Wraps upstream so that each collect gets a fresh tracker, starting at Sign3Utils.NULL_MARKER,
 * which is handed with the downstream collector to DistinctUntilChangedCollector.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class FlowCollectorWrapper(val upstream: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val tracker = Ref.ObjectRef<Any?>().apply {
            element = Sign3Utils.NULL_MARKER
        }
        upstream.collect(DistinctUntilChangedCollector(this, tracker, collector))
    }
}
