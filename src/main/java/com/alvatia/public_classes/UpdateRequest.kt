/*
 * UpdateBlock passes the same transform and callerContext to the store's write.
 */
package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext

/** A DataStore update: its transform, the caller's context and the state it last saw. */
interface UpdateRequest {
    val transform: suspend (Any?) -> Any?
    val callerContext: CoroutineContext
    val lastState: Any?
}
