/*
 * Wraps coroutineScope, so runInScope suspends until the block and all its children finish. A
 * child's failure cancels the rest and is rethrown to the caller.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs a check in its own scope, which ends once the check and everything it started have ended. */
object ScopeRunner {
    suspend fun <T> runInScope(block: suspend (CoroutineScope) -> T): T = coroutineScope(block)
}
