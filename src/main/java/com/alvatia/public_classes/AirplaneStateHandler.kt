/*
 * Each call appends one event map holding the mode flag, the receiver mode and the current
 * wall-clock time.
 */
package com.alvatia.public_classes

/**
 * Runs when a network is available again after an airplane-mode change: the change and the
 * receiver's mode join the SDK's pending events.
 */
class AirplaneStateHandler(
    @JvmField val airplaneOn: Boolean,
    @JvmField val sdk: SdkInstance,
    @JvmField val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Locks the list object itself, so any other writer must lock the same object.
        synchronized(sdk.pendingEvents) {
            sdk.pendingEvents.add(mapOf("airplaneMode" to airplaneOn, "mode" to mode, "networkAvailableAt" to System.currentTimeMillis()))
        }
    }
}
