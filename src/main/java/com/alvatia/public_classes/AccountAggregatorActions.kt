/*
 * Turns the institution screen's events into actions, with kind choosing what invoke does. The
 * same object also serves ModuleHandler as an ImageCallback: it reports whether the screen still
 * lives, closes it, re-reads state by session id, or passes an error status to the view model.
 */
package com.alvatia.public_classes

import com.calletor.models.AaBank
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityAccountAggregator
import com.calletor.utils.ModuleHandler

/** The institution screen's actions by kind, as ActivityCallback(activity, kind) gives them. */
fun ActivityCallback(activity: ActivityAccountAggregator, kind: Int) = AccountAggregatorAction(activity, kind)

/**
 * Kind 0 leaves the flow on back, 1 selects a bank tapped in the search list, any other kind hands
 * a state or error-report result to ModuleHandler, with this object as its callback.
 */
class AccountAggregatorAction(private val activity: ActivityAccountAggregator, val kind: Int) : (Any?) -> Unit, ImageCallback {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.finishAffinity()
            // Kind 1 requires the value to be an AaBank, and any kind other than 0 or 1 requires
            // an ApiResult; anything else throws on the cast.
            1 -> activity.selectBank(value as AaBank)
            else -> {
                // The delay passed here is a fixed 3000, where AaResultClickHandler passes the
                // screen's timeoutMillis. Passing this object as the callback routes later events
                // back to the same screen.
                ModuleHandler.handleActivityState(
                    value as ApiResult<*>, activity.xccAuthToken, activity.loadingDialog, activity, this, 3000L
                )
                // Opened without "data", the screen takes its banks from the state it read.
                val banks = ((value as? SuccessState<*>)?.value as? CustomerStateResponse)?.response?.data?.module?.data?.institutions
                // Only kind 2 fills the grid, and only after the state is handed off. The
                // institutions are copied into a new ArrayList, while a failure or an empty list
                // leaves the grid as it was.
                if (kind == 2 && !banks.isNullOrEmpty()) activity.populateFeaturedBanks(ArrayList(banks))
            }
        }
    }

    // Returns false once the activity is destroyed, so late callbacks can tell that the screen is
    // gone.
    override fun isValid(): Boolean = !activity.isDestroyed

    override fun onStart() = activity.finish()

    override fun onError(sessionId: String) = activity.viewModel.getState(sessionId)

    override fun onUpdate(sessionId: String, status: String) = activity.viewModel.updateErrorMessage(sessionId, status)
}
