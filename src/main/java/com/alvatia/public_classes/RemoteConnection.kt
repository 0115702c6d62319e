/*
 * execute receives the call as callback, together with a continuation.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation

/** A connection to a bound remote worker service: runs one call on it. */
interface RemoteConnection {
    fun execute(callback: Any, continuation: Continuation<Any?>): Any?
}
