/*
 * raiseAll targets SdkInstance.enabledState. raise writes the value to the flow and then config to
 * the debug flag, both every time.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.MutableStateFlow

/** Sets the first two integrity flags: the SDK's (or the given flow) and the config's. */
object FlagUpdater {
    fun raiseAll(sdk: Boolean, config: Boolean) = raise(SdkInstance.enabledState, sdk, config)

    fun raise(flow: MutableStateFlow<Boolean>, value: Boolean, config: Boolean) {
        flow.value = value
        RemoteConfigManager.getDebugFlag().value = config
    }
}
