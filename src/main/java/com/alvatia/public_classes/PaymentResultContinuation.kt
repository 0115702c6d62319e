/*
 * Drives one call to function through a small state machine held in label. The first run passes
 * this continuation to function and returns its result. A resume after a suspension checks the
 * resumed value and hands it back. Label 0 means not started, 1 means waiting and 2 means done;
 * any resume after that only logs a warning and returns null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PaymentResultContinuation(
    completion: Continuation<Any?>?,
    context: CoroutineContext?,
    @JvmField val function: PaymentStatusHandler,
) : ContinuationImpl(completion, context) {
    @JvmField
    var label = 0

    override fun invokeSuspend(p1: Result<Any?>): Any? {
        val p1: Any? = p1.value
        val state = label
        if (state != 0) {
            if (state == 1) {
                label = 2
                ExceptionHelper.throwOnFailure(p1)
                return p1
            } else {
                Logger2.warn("This coroutine had already completed")
                return null
            }
        } else {
            label = 1
            ExceptionHelper.throwOnFailure(p1)
            return function.invoke(this)
        }
    }
}
