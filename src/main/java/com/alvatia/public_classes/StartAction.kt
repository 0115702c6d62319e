/*
 * Exposes one untyped run method that takes an explicit continuation and an argument.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation

/** A suspending action, started with the caller's continuation and a value. */
interface StartAction {
    fun run(continuation: Continuation<Any?>, value: Any?): Any?
}
