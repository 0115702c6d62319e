/*
 * Routes callbacks of the Videokyc status screen, each instance bound to one activity and one
 * kind: kind 0 closes the task on a back-press request, and every other kind hands a WebEvent to
 * ModuleHandler.handleActivityState with the activity's token, loading dialog, a fresh
 * ActivityBridge and its current poll interval. Kind 2 and unknown kinds first refresh that
 * interval from a successful CustomerStateResponse.
 */
package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback as FinishRequest
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.VideokycStatusActivity
import com.calletor.utils.ModuleHandler

class VideokycStatusCallback(
    private val activity: VideokycStatusActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            KIND_FINISH -> {
                // FinishRequest is the aliased OnBackPressedCallback; the cast only checks the
                // type and throws ClassCastException otherwise.
                arg as FinishRequest
                activity.finishAffinity()
            }

            KIND_LLE -> {
                val event = arg as WebEvent
                // authToken is passed as is, so a null token reaches ModuleHandler as null rather
                // than as an empty string.
                ModuleHandler.handleActivityState(
                    state = event,
                    desiredState = activity.authToken,
                    loadingDialog = activity.loadingDialog,
                    activity = activity,
                    imageCallback =
                        ActivityBridge(
                            activity.viewModel,
                            activity,
                            8,
                        ),
                    pollDelayMillis = activity.pollIntervalMs,
                )
            }

            KIND_STATE -> {
                val event = arg as WebEvent
                // Only ApiSuccess events change the interval; others keep the last value.
                if (event is ApiSuccess<*>) {
                    val module =
                        (event.value as CustomerStateResponse).response
                            ?.data
                            ?.module
                    // A missing response, data, module or timeout gives 3000 ms; a timeout of 8000
                    // passes 8000 below.
                    activity.pollIntervalMs = module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    state = event,
                    desiredState = activity.authToken,
                    loadingDialog = activity.loadingDialog,
                    activity = activity,
                    imageCallback =
                        ActivityBridge(
                            activity.viewModel,
                            activity,
                            8,
                        ),
                    pollDelayMillis = activity.pollIntervalMs,
                )
            }

            else -> {
                // Any kind outside 0 to 2 repeats the KIND_STATE handling.
                val event = arg as WebEvent
                if (event is ApiSuccess<*>) {
                    val module =
                        (event.value as CustomerStateResponse).response
                            ?.data
                            ?.module
                    activity.pollIntervalMs = module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    state = event,
                    desiredState = activity.authToken,
                    loadingDialog = activity.loadingDialog,
                    activity = activity,
                    imageCallback =
                        ActivityBridge(
                            activity.viewModel,
                            activity,
                            8,
                        ),
                    pollDelayMillis = activity.pollIntervalMs,
                )
            }
        }
    }

    companion object {
        /**
         * These values select the branch in invoke; the constructor accepts any Int.
         */
        const val KIND_FINISH = 0
        const val KIND_LLE = 1
        const val KIND_STATE = 2
    }
}
