package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

// Passes a value on only when it differs from the previously passed one.
class DistinctUntilChangedCollector(
    source: jk0,
    @JvmField val ref: Ref.ObjectRef<Any?>,
    @JvmField val delegate: iv0
) : iv0 {
    override suspend fun emit(value: Any?) {
        // The b51.b marker lets the next value through unconditionally. Otherwise equals decides,
        // and ref is updated before the value is forwarded.
        if ((ref.element === (b51.b)) || ref.element != value) {
            ref.element =(value)
             delegate.emit(value)
        }
    }
}
