/*
 * Acts as a one-argument callback whose kind, fixed at construction, decides whether a value
 * closes the screen or is passed on.
 */
package com.alvatia.public_classes

import com.calletor.ui.AaResultActivity
import com.calletor.utils.ModuleHandler

/**
 * kind 0 closes the Account Aggregator result screen on back; any other kind hands a state or
 * error-report result to ModuleHandler with the screen's token, loader and polling delay.
 */
class AaResultClickHandler(private val activity: AaResultActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Any kind other than 0 casts the value to ApiResult<*>, so a null or other value throws.
        when (kind) {
            0 -> activity.finish()
            else -> ModuleHandler.handleActivityState(
                result as ApiResult<*>,
                activity.authKey,
                activity.activityHelper,
                activity,
                ScreenCallbacks(activity.viewModel, activity, 0),
                activity.timeoutMillis
            )
        }
    }
}
