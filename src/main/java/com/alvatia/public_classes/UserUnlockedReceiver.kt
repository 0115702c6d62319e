/*
 * One-shot receiver: the first USER_UNLOCKED it handles schedules task on executor and links
 * result to it.
 */
package com.alvatia.public_classes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.common.util.concurrent.ListenableFutureTask
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Runs the task on the executor when USER_UNLOCKED arrives, unless the caller already did. */
class UserUnlockedReceiver(
    private val handled: AtomicBoolean,
    private val context: Context,
    private val result: SettableFuture<Any?>,
    private val task: Callable<*>,
    private val executor: Executor
) : BroadcastReceiver() {
    @Suppress("UNCHECKED_CAST")
    override fun onReceive(receiverContext: Context, intent: Intent) {
        // Only the first claimant of handled goes on; any later broadcast is ignored.
        if (!handled.compareAndSet(false, true)) return
        // Unregistering before scheduling means later broadcasts can no longer reach this
        // receiver.
        context.unregisterReceiver(this)
        val future = ListenableFutureTask.create(task as Callable<Any?>)
        executor.execute(future)
        // result now completes with the task's value or exception once the executor runs the
        // future.
        result.setFuture(future)
    }
}
