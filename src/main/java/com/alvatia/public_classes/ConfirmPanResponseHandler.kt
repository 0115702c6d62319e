/*
 * Handles customer-state API results for a loading fragment. Every kind first raises the
 * fragment's poll delay from the module timeout on success, then hands the result, whatever its
 * outcome, to ModuleHandler.handleFragmentState along with a fresh ResultCallback. Kinds differ
 * only in the UI reaction between those two steps, and that hand-off reads fragment.delayMillis
 * after any update.
 */
package com.alvatia.public_classes

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.calletor.models.CustomerStateResponse
import com.calletor.utils.ModuleHandler

/**
 * Handles customer-state results of the PAN confirmation screen. Kind 0 reacts to the
 * reported state, kind 1 only adopts the polling timeout, any other kind reacts to a
 * confirmed PAN.
 */
class ConfirmPanResponseHandler(
    @JvmField val fragment: LoadingScreenFragment,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // A non-success result skips every UI change but still reaches handleFragmentState
                // below.
                val result = value as ApiResult<*>
                if (result is SuccessState<*>) {
                    val response = (result.value as CustomerStateResponse).response
                    val data = response?.data
                    val state = data?.state
                    val name = data?.module?.name
                    val timeout = data?.module?.timeout
                    // The delay is raised to at least 2000 ms: a timeout of 500 gives 2000 and
                    // 5000 stays 5000; a null, zero or negative timeout keeps the previous delay.
                    if (timeout != null && timeout > 0L) {
                        fragment.delayMillis = Math.max(2000L, timeout)
                    }
                    // PROCESSING shows the loader and disables both buttons; WAITING_FOR_INPUT
                    // ends the flow only when the current module is not confirm-pan; TERMINATED
                    // ends it in every case.
                    if (state == "PROCESSING") {
                        fragment.loadingDialog.showLoading()
                        (fragment.viewBinding!!.btnContinue as AppCompatButton).isEnabled = false
                        (fragment.viewBinding!!.tvVerifyAadhar as TextView).isEnabled = false
                    } else if (state == "WAITING_FOR_INPUT" && name != "confirm-pan") {
                        fragment.finishFlow()
                    } else if (state == "TERMINATED") {
                        fragment.finishFlow()
                    }
                }
                val requestTag = fragment.authToken
                val loadingDialog = fragment.loadingDialog
                val viewModel = fragment.viewModel
                // The callback keeps the result along with the view model, dialog and fragment, so
                // it can act on the same outcome later.
                val callback = ResultCallback(20, viewModel, loadingDialog, fragment, result)
                // The delay passed here already includes any timeout adopted above.
                ModuleHandler.handleFragmentState(result, requestTag, loadingDialog, fragment, callback, fragment.delayMillis)
                return Unit
            }
            1 -> {
                val result = value as ApiResult<*>
                if (result is SuccessState<*>) {
                    val response = (result.value as CustomerStateResponse).response
                    val timeout = response?.data?.module?.timeout
                    // Same floor rule as kind 0; for example a timeout of 1500 becomes 2000.
                    if (timeout != null && timeout > 0L) {
                        fragment.delayMillis = Math.max(2000L, timeout)
                    }
                }
                val requestTag = fragment.authToken
                val loadingDialog = fragment.loadingDialog
                val viewModel = fragment.viewModel
                val callback = ResultCallback(20, viewModel, loadingDialog, fragment, result)
                ModuleHandler.handleFragmentState(result, requestTag, loadingDialog, fragment, callback, fragment.delayMillis)
                return Unit
            }
            else -> {
                val result = value as ApiResult<*>
                if (result is SuccessState<*>) {
                    val response = (result.value as CustomerStateResponse).response
                    val data = response?.data
                    data?.state
                    val timeout = data?.module?.timeout
                    if (timeout != null && timeout > 0L) {
                        fragment.delayMillis = Math.max(2000L, timeout)
                    }
                    // This branch checks the fragment's own currentStatus, not the state in the
                    // response.
                    if (fragment.currentStatus == "CONFIRMED") {
                        fragment.loadingDialog.showLoading()
                        (fragment.viewBinding!!.btnContinue as AppCompatButton).isEnabled = false
                        (fragment.viewBinding!!.tvVerifyAadhar as TextView).isEnabled = false
                    }
                }
                val requestTag = fragment.authToken
                val loadingDialog = fragment.loadingDialog
                val viewModel = fragment.viewModel
                val callback = ResultCallback(20, viewModel, loadingDialog, fragment, result)
                ModuleHandler.handleFragmentState(result, requestTag, loadingDialog, fragment, callback, fragment.delayMillis)
                return Unit
            }
        }
    }
}
