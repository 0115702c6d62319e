package com.alvatia.public_classes

import kotlin.coroutines.Continuation

/** A cancellable operation around a continuation; mode 2 marks a reusable one. */
class CancellableOp(@JvmField val mode: Int, @JvmField val delegate: Continuation<*>) {
    /** Makes the op usable again for a new suspension. */
    fun resetState(): Boolean = true
}
