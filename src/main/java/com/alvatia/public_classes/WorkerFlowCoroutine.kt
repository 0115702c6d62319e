package com.alvatia.public_classes

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteListenableWorker
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Checkers run in list order, each seeing the value left by earlier ones. A present checker
 * records a CleanupTask, and its callback result replaces the value; an absent one passes the
 * value on.
 */
internal suspend inline fun <T> collectPresent(list: List<PresenceChecker<T>>, plist: ArrayList<CleanupTask>, init: T): T =
    list.fold(init) { acc, element ->
        if (element.isPresent(acc)) {
            plist.add(CleanupTask(element, null, 0))
            element.callback(PreferencesView(element.prefs.value, element.keys), acc)
        } else acc
    }

/**
 * A RemoteListenableWorker starts through startRemoteWork and any other worker through startWork.
 * With no worker, e is rethrown if given; otherwise the failure message names nick.
 */
internal suspend inline fun awaitWorker(value: CancelCallback?, e: Throwable?, u: ExecutorConfig, ip: WorkerContext, nick: String, parameters: WorkerParameters) =
    if (value != null) {
        if (value is RemoteListenableWorker) {
            suspendCoroutineUninterceptedOrReturn<ListenableWorker.Result> { WorkerFutureAwaiter.awaitFuture(value.startRemoteWork(), value, it) }
        } else suspendCoroutineUninterceptedOrReturn<ListenableWorker.Result> { WorkerFutureAwaiter.awaitFuture(value.startWork(), value, it) }
    } else if (e != null) {
        throw e
    } else WorkErrors.fail("Unexpected input for (" + nick + ')')
