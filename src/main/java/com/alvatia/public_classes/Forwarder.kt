/*
 * Each hook works directly on the splash activity or its view model. isValid turns false once the
 * activity is destroyed, and closing the splash is just finish.
 */
package com.alvatia.public_classes

import com.calletor.ui.SplashActivity
import com.calletor.viewmodel.SplashViewModel

/**
 * ModuleHandler's hooks for the splash screen (kind 18): a poll asks for the state again and
 * doubles the delay up to one minute, a result resets it, an error step is reported, and a
 * launched screen closes the splash.
 */
class Forwarder(
    val kind: Int,
    val activity: SplashActivity,
    val viewModel: SplashViewModel,
    val result: Any?,
    val flag: Boolean
) : ImageCallback {
    override fun isValid(): Boolean = !activity.isDestroyed

    override fun onUpdate(requestId: String, message: String) = viewModel.updateErrorMessage(requestId, message)

    override fun onError(requestId: String) {
        viewModel.getState(requestId)
        // Starting from the 3000 ms reset, successive errors give 6000, 12000, 24000 and 48000,
        // then 60000, where the delay stays.
        activity.splashDelayMillis = (activity.splashDelayMillis * 2).coerceAtMost(60_000L)
    }

    override fun onPause() {
        activity.splashDelayMillis = 3000L
    }

    override fun onStart() = activity.finish()
}
