package com.alvatia.public_classes

import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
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
    }
}
