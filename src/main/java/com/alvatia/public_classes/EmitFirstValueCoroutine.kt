/*
 * Emits to the collector the first value that is not DefaultState, or DefaultState when every
 * value is DefaultState or the array is empty.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.FlowCollector

class EmitFirstValueCoroutine : suspend (FlowCollector<FlowState>, Array<FlowState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FlowState>, values: Array<FlowState>) {
        collector.emit(values.firstOrNull { it != DefaultState } ?: DefaultState)
    }
}
