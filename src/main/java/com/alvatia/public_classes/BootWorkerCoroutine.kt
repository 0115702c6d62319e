/*
 * A suspend function object run in a coroutine scope: it waits for the earlier job to finish
 * cancelling, then switches to the main dispatcher to run the next block.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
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
        // cancelAndJoin suspends until the old job has completed, so the two never overlap; a null
        // job is skipped.
        previousJob?.cancelAndJoin()
        withContext(Dispatchers.Main, TamperCheckBlock(worker, null, 3) as suspend CoroutineScope.() -> Unit)
    }
}
