/*
 * When kind is 12, cancels and clears the touch-state session job and sets the state to IDLE;
 * every other kind does nothing. The arity and completion parameters are not stored.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Behavioural state machine steps; kind 12 forces it idle, ending its session job. */
class ScreenDataRequest(
    arity: Int,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 12) {
            TouchState.job?.cancel()
            TouchState.job = null
            TouchState.state = TouchState.IDLE
        }
    }
}
