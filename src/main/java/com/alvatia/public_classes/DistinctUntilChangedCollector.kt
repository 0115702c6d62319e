package com.alvatia.public_classes

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Passes a value on only when it differs from the previously passed one.
class DistinctUntilChangedCollector(
    source: FlowCollectorWrapper,
    @JvmField val ref: Ref.ObjectRef<Any?>,
    @JvmField val delegate: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The NULL_MARKER lets the next value through unconditionally. Otherwise equals decides,
        // and ref is updated before the value is forwarded.
        if ((ref.element === (Sign3Utils.NULL_MARKER)) || ref.element != value) {
            ref.element =(value)
             delegate.emit(value)
        }
    }
}
