/*
 * Drives block as a suspend lambda through a small state machine kept in label. State 0 moves to
 * 1, rethrows a failed resume and then calls block with receiver and this continuation. State 1
 * moves to 2, rethrows a failure or returns the resumed value. Any other state reports an illegal
 * state and returns null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.CoroutineContext

// Runs the block on the first resume; a second resume only hands back the result.
class BlockSuspendContinuation(
    completion: Continuation<Any?>?,
    context: CoroutineContext?,
    @JvmField val block: Function2<Any?, Any?, Any?>,
    @JvmField val receiver: Continuation<Any?>,
) : ContinuationImpl(completion, context) {

    /**
     * The states are 0 before block runs, 1 while block's result is awaited, and 2 once finished.
     */
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        val state = label
        if (state != 0) {
            if (state == 1) {
                label = 2
                ExceptionHelper.throwOnFailure(result)
                return result
            }
            Logger2.illegalState("This coroutine had already completed")
            return null
        }
        label = 1
        ExceptionHelper.throwOnFailure(result)
        return block.invoke(receiver, this)
    }
}
