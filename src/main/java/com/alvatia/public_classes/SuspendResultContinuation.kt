/*
 * A continuation for a call around withTimeoutOrNull. On each resume it stores the resumed value
 * in result and sets the sign bit of label. It then calls withTimeoutOrNull through an untyped
 * function cast, passing a zero timeout, a null block and itself as the continuation, and returns
 * whatever that call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class SuspendResultContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var ref: Ref.ObjectRef<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        this.result = result
        label = label or Int.MIN_VALUE
        val timeoutCall: suspend (Long, suspend CoroutineScope.() -> Any?) -> Any? = ::withTimeoutOrNull
        return (timeoutCall as (Long, Any?, Continuation<Any?>) -> Any?)(
            0L,
            null,
            this
        )
    }
}
