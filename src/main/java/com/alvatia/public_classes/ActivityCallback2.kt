/*
 * Wraps a back-press dispatcher as a no-argument function that either dispatches a back press or
 * cancels one.
 */
package com.alvatia.public_classes

internal class ActivityCallback2(
    private val activity: androidx.activity.OnBackPressedDispatcher, private val mode: Int
) : Function0<Unit> {

    override fun invoke() {
        // Mode 1 cancels the back gesture; mode 0 and every other value dispatch a back press.
        when (mode) {
            0 -> activity.onBackPressed()
            1 -> activity.dispatchOnBackCancelled()
            else -> activity.onBackPressed()
        }
    }
}
