/*
 * Each callback instance is bound to one status activity and one kind. The result-handling kinds
 * all forward to ModuleHandler.handleActivityState with the activity's token, loading dialog, a
 * fresh ActivityBridge and the current poll interval, so they differ only in whether that interval
 * is refreshed first.
 */
package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.DigilockerStatusActivity
import com.calletor.utils.ModuleHandler

/**
 * Callback of the Digilocker status screen; [kind] selects whether it finishes the app
 * or passes a state event on, optionally taking the poll interval from it first.
 */
class DigilockerStatusCallback(
    private val activity: DigilockerStatusActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            KIND_FINISH -> {
                // The cast only asserts the argument type and throws ClassCastException otherwise;
                // finishAffinity closes this activity and those below it in its task that share
                // its affinity.
                arg as OnBackPressedCallback
                activity.finishAffinity()
            }

            KIND_LLE -> {
                val event = arg as ApiResult<*>
                // Unlike the state kind, this path leaves pollIntervalMillis as it is; a null
                // authToken is sent as an empty string.
                ModuleHandler.handleActivityState(
                    event,
                    activity.authToken ?: "",
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(
                        activity.viewModel,
                        activity,
                        6,
                    ),
                    activity.pollIntervalMillis,
                )
            }

            KIND_STATE -> {
                val event = arg as ApiResult<*>
                if (event is ApiSuccess<*>) {
                    val module =
                        (event.value as CustomerStateResponse).response
                            ?.data
                            ?.module
                    // Any missing link in response, data, module or timeout falls back to 3000 ms;
                    // a timeout of 5000 makes the call below receive 5000. Non-success events keep
                    // the previous value.
                    activity.pollIntervalMillis = module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    event,
                    activity.authToken ?: "",
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(
                        activity.viewModel,
                        activity,
                        6,
                    ),
                    activity.pollIntervalMillis,
                )
            }

            else -> {
                // Kinds other than 0, 1 and 2 behave exactly like KIND_STATE.
                val event = arg as ApiResult<*>
                if (event is ApiSuccess<*>) {
                    val module =
                        (event.value as CustomerStateResponse).response
                            ?.data
                            ?.module
                    activity.pollIntervalMillis = module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    event,
                    activity.authToken ?: "",
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(
                        activity.viewModel,
                        activity,
                        6,
                    ),
                    activity.pollIntervalMillis,
                )
            }
        }
    }

    companion object {
        const val KIND_FINISH = 0
        const val KIND_LLE = 1
        const val KIND_STATE = 2
    }
}
