/*
 * Implements a suspending function type whose body never returns normally: awaitCancellation
 * suspends until the caller's job is cancelled and then throws CancellationException.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.Continuation

/** A detector's keep-alive task (the kinds of SuspendTask with no work of their own): it suspends until its scope is cancelled. */
class TaskCoroutine(arity: Int, completion: Continuation<Any?>?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = awaitCancellation()
}
