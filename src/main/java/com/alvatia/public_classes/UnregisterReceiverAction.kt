/*
 * Runs when result finishes, and unregisters receiver only if result was cancelled.
 */
package com.alvatia.public_classes

import android.content.BroadcastReceiver
import android.content.Context
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/** Listener of result: once it is cancelled before the receiver ran, the receiver is unregistered. */
class UnregisterReceiverAction(
    private val result: Future<*>,
    private val handled: AtomicBoolean,
    private val context: Context,
    private val receiver: BroadcastReceiver,
    private val kind: Int,
    private val flag: Boolean
) : Runnable {
    override fun run() {
        // handled is claimed by compareAndSet. If a receiver sharing the same flag already claimed
        // it and unregistered itself, nothing happens here, so the receiver is not unregistered
        // twice.
        if (result.isCancelled && handled.compareAndSet(false, true)) {
            context.unregisterReceiver(receiver)
        }
    }
}
