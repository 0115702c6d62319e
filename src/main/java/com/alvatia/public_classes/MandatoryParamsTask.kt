/*
 * Marks the SDK ready after making sure RemoteConfigManager has its config; configLoaded is set
 * only after loadConfig returns, so a throwing load leaves both flags unset.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The SDK's mandatory step: the stored config is loaded once, then the SDK counts as ready. */
class MandatoryParamsTask(
    arity: Int,
    completion: Continuation<Any?>?,
    @JvmField val sdk: SdkInstance,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!RemoteConfigManager.configLoaded) {
            RemoteConfigManager.loadConfig()
            RemoteConfigManager.configLoaded = true
        }
        SdkInstance.sdkReady = true
    }
}
