/*
 * Feeds an API result for ConfirmAadhaarFragment into ModuleHandler.handleFragmentState, with kind
 * choosing the input shape: 0 unwraps a Resource and does nothing when getContentIfNotHandled
 * returns null, 1 passes an ApiResult as is without touching the timeout, and any other value
 * takes an ApiResult directly.
 */
package com.alvatia.public_classes

import com.calletor.models.CustomerStateResponse
import com.calletor.utils.ModuleHandler

class TimeoutResponseHandler(
    val host: ConfirmAadhaarFragment,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                ((p1 as Resource<*>).getContentIfNotHandled() as ApiResult<*>?)?.let {
                    // A success replaces the fragment's timeout with the module timeout, or 3000
                    // if any link in that chain is null; other results keep the previous value.
                    if (it is SuccessState<*>) host.timeoutMillis = (it.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    ModuleHandler.handleFragmentState(it, host.authToken ?: "", host.loadingDialog, host, FormStepCallback(host.viewModel, host, 0), host.timeoutMillis)
                }
            }
            1 -> ModuleHandler.handleFragmentState(
                p1 as ApiResult<*>, host.authToken ?: "", host.loadingDialog, host,
                FormStepCallback(host.viewModel, host, 0), host.timeoutMillis
            )
            else -> {
                val it = p1 as ApiResult<*>
                if (it is SuccessState<*>) host.timeoutMillis = (it.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                ModuleHandler.handleFragmentState(it, host.authToken ?: "", host.loadingDialog, host, FormStepCallback(host.viewModel, host, 0), host.timeoutMillis)
            }
        }
        return Unit
    }
}
