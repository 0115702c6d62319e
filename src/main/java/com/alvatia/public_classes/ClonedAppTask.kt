/*
 * Puts the clone check into the shape CheckTracer.trace takes as its block: a function from a raw
 * continuation to a result. invoke starts a suspend lambda on that continuation. The lambda runs
 * SessionInitTask inside coroutineScope, which waits for all of its children, and only then reads
 * the BooleanRef that the task fills.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** The cloned-app check as a suspend block: true when the app's files path names a non-zero user (SessionInitTask's clone lookup). */
class ClonedAppTask(
    private val detector: ClonedAppDetector?,
    private val params: ApiParams?,
    completion: Continuation<Any?>?,
) : (Continuation<Any?>) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(continuation: Continuation<Any?>): Any? {
        val check: suspend () -> Any? = {
            val ref = Ref.BooleanRef()
            coroutineScope(SessionInitTask(ref, detector, params, null) as suspend CoroutineScope.() -> Any?)
            ref.element
        }
        // Returns the Boolean at once if nothing suspends. Otherwise it returns the suspension
        // marker and the result reaches the continuation later.
        return check.startCoroutineUninterceptedOrReturn(continuation)
    }
}
