package com.alvatia.public_classes

/**
 * Body of the coroutines started for [SdkInstance]; [kind] selects which one runs.
 */
internal class CoroutineSource(
private val kind: Int, private val sdk: SdkInstance
) {
    suspend fun run() {
        // Kinds 2, 3, 6 and 7 all collect SdkInstance.flow and differ only in the ProcessKiller
        // index. Any kind other than 0 through 9 collects DeviceIntegrity.flow.
        when (kind) {
            0 -> AnalyticsFlags.flow.collect(ProcessKiller(sdk, 0))
            1 -> {
                val kycSource = sdk.tracker
                if (kycSource != null) {
                    val kycSource2 = kycSource.session()
                    if (kycSource2 != null) {
                        val disk2 = kycSource2.storage()
                        if (disk2 != null) {
                            // Time in milliseconds is written only when tracker, its session and
                            // that session's storage are all non-null; submit(2) runs either way.
                            disk2.write(System.currentTimeMillis().toString())
                        }
                    }
                }
                sdk.submit(2)
            }

            2 -> SdkInstance.flow.collect(ProcessKiller(sdk, 1))
            3 -> SdkInstance.flow.collect(ProcessKiller(sdk, 2))
            4 -> EnvironmentFlags.flow.collect(ProcessKiller(sdk, 3))
            5 -> QuestionFlow.flow.collect(ProcessKiller(sdk, 4))
            6 -> SdkInstance.flow.collect(ProcessKiller(sdk, 5))
            7 -> SdkInstance.flow.collect(ProcessKiller(sdk, 6))
            8 -> {
                if (sdk.enabled) {
                    sdk.refresh()
                }
            }

            9 -> RemoteConfigManager.flow.collect(ProcessKiller(sdk, 7))
            else -> DeviceIntegrity.flow.collect(ProcessKiller(sdk, 8))
        }
    }
}
