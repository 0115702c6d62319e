package com.alvatia.public_classes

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
                arg as FinishRequest
                activity.finishAffinity()
            }

            KIND_LLE -> {
                val event = arg as WebEvent
                ModuleHandler.handleActivityState(
                    flow = event,
                    authToken = activity.authToken,
                    loadingDialog = activity.loadingDialog,
                    context = activity,
                    activityBridge =
                        ActivityBridge(
                            activity.viewModel,
                            activity,
                            6,
                        ),
                    pollDelayMillis = activity.pollIntervalMillis,
                )
            }

            KIND_STATE -> {
                val event = arg as WebEvent
                if (event is ApiSuccess) {
                    val module =
                        (event.value as CustomerStateResponse).response
                            ?.data
                            ?.module
                    activity.pollIntervalMillis = module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    flow = event,
                    authToken = activity.authToken,
                    loadingDialog = activity.loadingDialog,
                    context = activity,
                    activityBridge =
                        ActivityBridge(
                            activity.viewModel,
                            activity,
                            6,
                        ),
                    pollDelayMillis = activity.pollIntervalMillis,
                )
            }

            else -> {
                val event = arg as WebEvent
                if (event is ApiSuccess) {
                    val module =
                        (event.value as CustomerStateResponse).response
                            ?.data
                            ?.module
                    activity.pollIntervalMillis = module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    flow = event,
                    authToken = activity.authToken,
                    loadingDialog = activity.loadingDialog,
                    context = activity,
                    activityBridge =
                        ActivityBridge(
                            activity.viewModel,
                            activity,
                            6,
                        ),
                    pollDelayMillis = activity.pollIntervalMillis,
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
