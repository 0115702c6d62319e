/*
 * Runs as a suspending lambda. lastStartTime and lastEndTime are wall-clock milliseconds around
 * the collector's start call. With no collector set, both times are still written and are nearly
 * equal.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** One background collection: runs the device-info collector and records its start and end times. */
class BackgroundCollectionTask(
    @JvmField val sdk: SdkInstance,
    @JvmField val serverEnv: Int,
    @JvmField val enableWorkManager: Boolean,
    @JvmField val extended: Boolean,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sdk.lastStartTime = System.currentTimeMillis()
        sdk.deviceInfoCollector?.start()
        sdk.lastEndTime = System.currentTimeMillis()
    }
}
