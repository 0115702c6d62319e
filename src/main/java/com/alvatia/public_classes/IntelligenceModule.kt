package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The device-info collector: once started it collects the device params on IO into the registry,
 * under "deviceParams", with the time of the collection.
 */
class IntelligenceModule(val registry: MutableMap<String, Any?>) {
    var cronJob: Any? = null

    fun start() {
        if ((cronJob as? Job)?.isActive == true) return
        cronJob = CoroutineScope(Dispatchers.IO).launch(CoroutineName("IntelligenceModule_start")) {
            val sdk = SdkInstance.instance ?: return@launch
            registry["deviceParams"] = sdk.sessionConfig
            registry["collectedAt"] = System.currentTimeMillis()
        }
    }

    fun release() {
        (cronJob as? Job)?.cancel()
        cronJob = null
    }
}
