package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the coroutines started for [SdkInstance]; [kind] selects which one runs.
 */
class CoroutineSource(
private val kind: Int, completion: Continuation<Any?>?, private val sdk: SdkInstance
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kinds 2, 3, 6 and 7 all collect SdkInstance.flow and differ only in the ProcessKiller
        // index. Any kind other than 0 through 9 collects ProxyDetector.proxyFlag.
        when (kind) {
            0 -> AnalyticsFlags.flow.collect(ProcessKiller(sdk, 0))
            1 -> {
                val kycSource = sdk.tracker
                if (kycSource != null) {
                    // Time in milliseconds is written only when a tracker is set; the collection runs either way.
                    sdk.cache["bootTime"] = System.currentTimeMillis().toString()
                }
                sdk.collectInBackground(2)
            }

            2 -> SdkInstance.enabledState.collect(ProcessKiller(sdk, 1))
            3 -> SdkInstance.enabledState.collect(ProcessKiller(sdk, 2))
            4 -> OnboardingFlags.stateFlow.collect(ProcessKiller(sdk, 3))
            5 -> DeviceSignals.emulatorFlow.collect(ProcessKiller(sdk, 4))
            6 -> SdkInstance.enabledState.collect(ProcessKiller(sdk, 5))
            7 -> SdkInstance.enabledState.collect(ProcessKiller(sdk, 6))
            8 -> {
                if (SdkInstance.sdkReady) {
                    sdk.refreshSession(0)
                }
            }

            9 -> RemoteConfigManager.getDebugFlag().collect(ProcessKiller(sdk, 7))
            else -> ProxyDetector.proxyFlag.collect(ProcessKiller(sdk, 8))
        }
    }
}
