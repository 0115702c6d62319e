/*
 * Describes a store's update path as methods that take a continuation and return Any?. The
 * companion's readAndInit and handleUpdate only forward to the instance methods of the same name,
 * with the store passed in explicitly. StateHolder gives the current cached value, and Coordinator
 * runs an UpdateBlock through withLock.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A DataStore as its update path calls it: the cached state, the write lock, reading and writing. */
interface StoreImpl {
    val stateHolder: StateHolder

    fun coordinator(): Coordinator

    fun readAndInit(continuation: Continuation<Any?>): Any?

    fun handleUpdate(request: UpdateRequest, continuation: Continuation<Any?>): Any?

    fun transformAndWrite(transform: suspend (Any?) -> Any?, callerContext: CoroutineContext, continuation: Continuation<Any?>): Any?

    interface StateHolder {
        fun current(): Any?
    }

    interface Coordinator {
        fun withLock(block: UpdateBlock, continuation: Continuation<Any?>): Any?
    }

    companion object {
        fun readAndInit(store: StoreImpl, continuation: Continuation<Any?>): Any? = store.readAndInit(continuation)

        fun handleUpdate(store: StoreImpl, request: UpdateRequest, continuation: Continuation<Any?>): Any? =
            store.handleUpdate(request, continuation)
    }
}
