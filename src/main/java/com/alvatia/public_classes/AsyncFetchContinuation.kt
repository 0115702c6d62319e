/*
 * Holds the suspended state of ApiCaller.call: its fields keep values across suspensions, and
 * invokeSuspend stores the incoming result, marks a resume and re-enters ApiCaller.call with
 * itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Continuation of [ApiCaller.call]. */
class AsyncFetchContinuation(
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var result: Result<Any?> = Result.success(null)

    // The sign bit marks that the call is being resumed.
    var labelBits = 0

    var startTime: Long = 0

    var firstRef: Ref.ObjectRef<*>? = null

    var secondRef: Ref.ObjectRef<*>? = null

    var text: String? = null

    var apiParams: ApiParams? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        labelBits = labelBits or Int.MIN_VALUE
        val fetch: suspend (String, RequestContext, suspend () -> Any?) -> Any? = ApiCaller::call
        // ApiCaller.call is cast to its plain four-argument form and given three nulls plus this
        // continuation; whatever it returns, including the suspension marker, is passed straight
        // back.
        return (fetch as (Any?, Any?, Any?, Continuation<Any?>) -> Any?)(null, null, null, this)
    }
}
