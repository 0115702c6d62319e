package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Starts a suspend block with a receiver in the caller's frame. */
object CoroutineInvoker {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun invokeWrapped(block: Function2<Any?, Continuation<Any?>, Any?>, receiver: Any?, completion: Continuation<Any?>): Any? =
        (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
}
