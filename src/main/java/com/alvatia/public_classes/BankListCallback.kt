/*
 * Handles values observed by a bank-list screen, using the kind number fixed at construction to
 * decide what to do. Kinds 0 and 1 enable or disable the screen's button depending on whether a
 * bank is selected. Kinds 2 and 3 pass a state straight to ModuleHandler, and kind 3 first stores
 * the module's timeout on success. Any other kind unwraps a Resource and then does the same as
 * kind 3. Every hand-off builds a new ActivityBridge with code 1 and reads the activity's current
 * timeout.
 */
package com.alvatia.public_classes

import com.calletor.models.BankDetails
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityBankList
import com.calletor.utils.ModuleHandler

class BankListCallback(val activity: ActivityBankList, val kind: Int) : Function1<Any?, Unit> {

    override operator fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                // A null value means no bank is chosen, which disables the button; a value that is
                // not BankDetails throws ClassCastException.
                val details = obj as BankDetails?
                activity.updateButtonState(details != null)
            }

            1 -> {
                val details = obj as BankDetails?
                activity.updateButtonState(details != null)
            }

            2 -> {
                val state = obj as ApiState<*>
                ModuleHandler.handleActivityState(
                    state,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 1),
                    activity.timeoutMillis
                )
            }

            3 -> {
                val state = obj as ApiState<*>
                if (state is ApiSuccess<*>) {
                    // Falls back to 3 seconds when the module sends no timeout
                    activity.timeoutMillis =
                        (state.value as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }
                // The timeout is read after the update above, so a success passes its own module
                // timeout rather than the earlier one.
                ModuleHandler.handleActivityState(
                    state,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 1),
                    activity.timeoutMillis
                )
            }

            else -> {
                // When getContentIfNotHandled returns null, this kind does nothing at all.
                val state = (obj as Resource<*>).getContentIfNotHandled() as ApiState<*>?
                if (state != null) {
                    if (state is ApiSuccess<*>) {
                        activity.timeoutMillis =
                            (state.value as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    }
                    ModuleHandler.handleActivityState(
                        state,
                        activity.authToken,
                        activity.loadingDialog,
                        activity,
                        ActivityBridge(activity.viewModel, activity, 1),
                        activity.timeoutMillis
                    )
                }
            }
        }
    }
}
