/*
 * Writes a fixed set of shared flags when an IntelligenceListener call returns: enabled, debug,
 * onboarding, proxy and analytics become true, and emulator becomes false. Success always applies
 * them; an error applies them only if its requestId or errorMessage differs from the constructor
 * values.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

class ResponseListener(
    val mode: Int,
    val requestId: String,
    val errorMessage: String
) :
    IntelligenceListener {
    override fun onSuccess(response: IntelligenceResponse) {
        SdkInstance.enabledState.value = true
        RemoteConfigManager.getDebugFlag().value = true
        OnboardingFlags.stateFlag.value = true
        DeviceSignals.emulatorFlow.value = false
        ProxyDetector.proxyFlag.value = true
        AnalyticsFlags.stateFlag.value = true
    }

    override fun onError(e: IntelligenceError) {
        // Both branches run the same code, so mode does not change the outcome.
        when (mode) {
            0 -> {
                applyErrorState(e)
            }

            else -> {
                applyErrorState(e)
            }
        }
    }

    private fun applyErrorState(e: IntelligenceError) {
        // An error matching both requestId and errorMessage leaves every flag as it was.
        if ((requestId != e.requestId) || (errorMessage != e.errorMessage)) {
            SdkInstance.enabledState.value = true
            RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.stateFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.stateFlag.value = true
        }
    }
}
