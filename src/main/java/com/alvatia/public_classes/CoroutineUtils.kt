package com.alvatia.public_classes

import kotlinx.coroutines.flow.FlowCollector

// Runs the action; a failure keeps the original cause attached as suppressed.
suspend fun FlowCollector<Any?>.catchAndRecover(action: suspend FlowCollector<Any?>.(Throwable?) -> Unit, cause: Throwable?) {
    try {
        action(cause)
    } catch (e: Throwable) {
        // The identity check matters because addSuppressed throws IllegalArgumentException when
        // given the throwable itself.
        if (cause != null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}
