package com.alvatia.public_classes

import kotlin.coroutines.Continuation

/** A coroutine whose completion is decided by makeCompletingOnce. */
abstract class ScopeCoroutine : Continuation<Any?> {
    /** Returns the final state, or CompletionSymbols.WAITING_CHILDREN while children still run. */
    abstract fun makeCompletingOnce(proposedUpdate: Any?): Any?
}
