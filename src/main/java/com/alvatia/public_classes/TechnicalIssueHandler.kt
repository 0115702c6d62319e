/*
 * Dispatches on _arity so that one Function1 serves as several ActivityTechnicalIssue callbacks.
 * Arity 0 handles back press by calling finishAffinity. Every other arity passes an ApiResult to
 * ModuleHandler.handleActivityState with activity.retryDelayMillis. Arity 2 first refreshes that
 * delay from a successful customer-state response.
 */
package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback as FinishEvent
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityTechnicalIssue
import com.calletor.utils.ModuleHandler

class TechnicalIssueHandler(
    private val activity: ActivityTechnicalIssue,
    private val _arity: Int,
) : Function1<Any?, Any?> {
    /**
     * Returns Unit for every arity. A dataHolder of the wrong type throws ClassCastException.
     */
    override fun invoke(dataHolder: Any?): Any? {
        when (_arity) {
            0 -> finish(dataHolder as FinishEvent)
            1 -> {
                ModuleHandler.handleActivityState(
                    dataHolder as ApiResult<*>,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    SharedCallback(13, activity.viewModel, activity),
                    activity.retryDelayMillis,
                )
            }

            2 -> {
                val result = dataHolder as ApiResult<*>
                if (result is SuccessState<*>) {
                    val data = (result.value as CustomerStateResponse).response?.data
                    // For example, a module timeout of 8000 sets retryDelayMillis to 8000, and a
                    // null response, data or module sets 3000.
                    activity.retryDelayMillis = data?.module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    result,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    SharedCallback(13, activity.viewModel, activity),
                    activity.retryDelayMillis,
                )
            }

            else -> ModuleHandler.handleActivityState(
                dataHolder as ApiResult<*>,
                activity.authToken,
                activity.loadingDialog,
                activity,
                SharedCallback(13, activity.viewModel, activity),
                activity.retryDelayMillis,
            )
        }

        return Unit
    }

    private fun finish(event: FinishEvent) {
        // finishAffinity closes this activity and the activities below it in the current task that
        // share its affinity, not just this screen.
        activity.finishAffinity()
    }
}
