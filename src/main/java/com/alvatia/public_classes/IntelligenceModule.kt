/*
 * Starts a device-info job at most once at a time, and when the job releases, records its results
 * and a timestamp into a shared registry.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The device-info collector: once started it runs the cron job (a DeviceInfoProvider) on IO, then
 * keeps the device params it collected in the registry, under "deviceParams", with the time.
 */
class IntelligenceModule(val registry: MutableMap<String, Any?>) {
    var cronJob: Any? = null

    fun start() {
        // A pending cronJob blocks a second start until release clears it. With no SDK instance
        // nothing starts and cronJob stays null, so a later call can retry.
        if (cronJob != null) return
        val sdk = SdkInstance.instance ?: return
        cronJob = DeviceInfoProvider(sdk, intelligenceLock)
        CoroutineScope(Dispatchers.IO).launch(CoroutineName("IntelligenceModule_start"), block = SuspendTask2(this, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    // The cron job's capture, for StateMachineContinuation.
    fun jobParams(): CaptureConfig = CaptureConfig(3)

    fun complete() = release()

    fun release() {
        // deviceParams is written only when present, but collectedAt is stamped on every release.
        SdkInstance.instance?.deviceParams?.let { registry["deviceParams"] = it }
        registry["collectedAt"] = System.currentTimeMillis()
        cronJob = null
    }
}
