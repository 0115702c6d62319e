/*
 * Runs a first helper check on the host activity, or on the SDK worker when there is none. It then
 * reads config values from the remote config or, failing that, from the repository. Each entry
 * whose name contains the target's class simple name, matched case-sensitively, can trigger a
 * further check.
 */
package com.alvatia.public_classes

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import com.alvatia.public_classes.RemoteConfigManager as CoroutineSupport

class ModuleScanCoroutine(
    private val hostActivity: Activity?,
    private val target: ActivityHolder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = hostActivity
        // With no activity, this needs SdkInstance.instance to be set, or the !! throws.
        val deviceContext = DeviceContext(activity ?: SdkInstance.instance!!.workerLazy.value)
        deviceContext.helper.check(activity, 0)
        CoroutineSupport.currentConfig()
        val configValues = CoroutineSupport.config?.getValues()
            ?: ConfigRepository.getInstance().getValues()
            ?: return
        val entries = configValues.entries() ?: return
        entries.forEachIndexed { index, entry ->
            if (entry.name.toString().contains(target::class.java.simpleName, false)) {
                // Entries at positions 1 and 2 trigger the matching follow-up checks.
                when (index) {
                    1 -> deviceContext.helper.check(activity ?: deviceContext.context, 1)
                    2 -> deviceContext.helper.check(activity ?: deviceContext.context, 2)
                }
            }
        }
    }
}
