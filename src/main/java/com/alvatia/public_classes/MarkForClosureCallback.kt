/*
 * Acts as a single-argument callback for the mark-for-closure screen, with type deciding what the
 * argument is. Type 0 receives a back-press callback and closes the activity together with those
 * below it in the task. Every other type receives an API result, and a successful result first
 * updates the activity's polling interval. The result is then passed, with the loading dialog,
 * activity and view model, to ModuleHandler, which uses the stored interval.
 */
package com.alvatia.public_classes

import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityMarkForClosure
import com.calletor.utils.ModuleHandler
import androidx.activity.OnBackPressedCallback as FinishEvent
import com.calletor.viewmodel.MarkForClosureViewModel

/**
 * Implements the function type (T) -> Unit, so an instance can be passed wherever such a lambda is
 * expected.
 */
class MarkForClosureCallback<T : Any>(
    val closure: ActivityMarkForClosure, val type: Int
) : (T) -> Unit {
    /**
     * Each branch casts the argument to the type that branch expects, so a mismatched argument
     * throws ClassCastException.
     */
    override fun invoke(finishEvent: T) {
        when (type) {
            // FinishEvent is an import alias for OnBackPressedCallback.
            0 -> {
                finishEvent as FinishEvent
                closure.finishAffinity()
            }
            // Branch 1 and the else branch run identical code.
            1 -> {
                finishEvent as ApiResult<*>
                if (finishEvent is SuccessState<*>) {
                    // Falls back to 3000 ms when the response carries no timeout. For example, a
                    // module timeout of 5000 sets the interval to 5000, while a null anywhere in
                    // the chain keeps 3000.
                    var interval = 3000L
                    val timeout = (finishEvent.data as CustomerStateResponse).response?.data?.module?.timeout
                    if (timeout != null) {
                        interval = timeout
                    }
                    // Non-success results skip this update and reuse whatever interval an earlier
                    // success stored.
                    closure.pollIntervalMillis = interval
                }
                // The safe cast passes null if the activity's dialog is not a LoadingDialog.
                ModuleHandler.handleActivityState(
                    finishEvent, null, closure.loadingDialog as? LoadingDialog,
                    closure,
                    SharedCallback(8, closure.viewModel as MarkForClosureViewModel, closure),
                    closure.pollIntervalMillis
                )
            }
            else -> {
                // Identical to branch 1.
                finishEvent as ApiResult<*>
                if (finishEvent is SuccessState<*>) {
                    var interval = 3000L
                    val timeout = (finishEvent.data as CustomerStateResponse).response?.data?.module?.timeout
                    if (timeout != null) {
                        interval = timeout
                    }
                    // As in branch 1, only a successful result changes the stored interval.
                    closure.pollIntervalMillis = interval
                }
                // Same handler call as in branch 1, reading the freshly stored interval.
                ModuleHandler.handleActivityState(
                    finishEvent, null, closure.loadingDialog as? LoadingDialog,
                    closure,
                    SharedCallback(8, closure.viewModel as MarkForClosureViewModel, closure),
                    closure.pollIntervalMillis
                )
            }
        }
    }
}
