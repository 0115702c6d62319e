/*
 * Returns the coroutine body without running it; the wait and the owner check happen only once it
 * is launched.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The poll ModuleHandler starts for a PROCESSING state: after pollDelayMillis, while the owner is
 * still held, the callback gets desiredState and the screen asks for the state again.
 */
fun PollingBlock(
    pollDelayMillis: Long,
    activityRef: WeakReference<*>,
    desiredState: String?,
    callback: Function2<Any?, Any?, Any?>
): suspend CoroutineScope.() -> Unit = {
    delay(pollDelayMillis)
    if (activityRef.get() != null) {
        // If callback returns COROUTINE_SUSPENDED, the coroutine waits until callback resumes it;
        // any other value ends the block at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { callback.invoke(desiredState, it) }
    }
}
