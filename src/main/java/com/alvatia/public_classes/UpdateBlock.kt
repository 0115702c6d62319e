/*
 * Function object that a DataStore write runs under its lock. Invoking it hands the transform, the
 * caller's context and the given continuation to store.transformAndWrite, and returns whatever
 * that call returns.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The write a DataStore update runs under its lock: the transform applied and written in the caller's context. */
class UpdateBlock(
    val store: StoreImpl,
    val callerContext: CoroutineContext,
    val transform: suspend (Any?) -> Any?,
    completion: Continuation<Any?>?,
) : Function1<Continuation<Any?>, Any?> {
    override fun invoke(continuation: Continuation<Any?>): Any? = store.transformAndWrite(transform, callerContext, continuation)
}
