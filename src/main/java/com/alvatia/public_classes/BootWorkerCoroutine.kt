package com.alvatia.public_classes

import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
<<<<<<< HEAD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

/**
 * The app-running worker's coroutine: the previous run's job is stopped first, then the system
 * broadcast receiver is registered on the main thread.
 */
class BootWorkerCoroutine(private val previousJob: Job?, private val worker: Sign3AppRunningWorker) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        previousJob?.cancelAndJoin()
        withContext(Dispatchers.Main, TamperCheckBlock(worker, null, 3) as suspend CoroutineScope.() -> Unit)
=======
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The app-running worker's run: the previous run's job is cancelled, then the system broadcast
 * receiver is registered (retried up to 3 more times).
 */
class BootWorkerCoroutine(
    @JvmField val previousJob: Job?,
    @JvmField val worker: Sign3AppRunningWorker,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        previousJob?.cancel()
        worker.registerReceiverWithRetry(3)
>>>>>>> areaC
    }
}
