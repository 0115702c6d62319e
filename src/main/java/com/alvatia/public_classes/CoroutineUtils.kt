package com.alvatia.public_classes

// Runs the action; a failure keeps the original cause attached as suppressed.
suspend fun FlowEmitter.catchAndRecover(action: suspend FlowEmitter.(Throwable?) -> Unit, cause: Throwable?) {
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
