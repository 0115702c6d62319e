/*
 * Handles Resource-wrapped states observed by the PAN verification fragment, using the kind set at
 * construction to decide what to do. Kind 0, and any kind other than 1, stores the module timeout
 * on success and then hands the state to ModuleHandler.handleFragmentState with a FormStepCallback
 * using code 1. Kind 1 hands the state on without touching the timeout.
 */
package com.alvatia.public_classes

import com.calletor.models.CustomerStateResponse
import com.calletor.utils.ModuleHandler

class PanVerificationCallback(val fragment: PanVerificationFragment, val kind: Int) : Function1<Any?, Unit> {

    override operator fun invoke(obj: Any?) {
        // Every kind expects a Resource, so the cast happens once before branching; any other
        // value throws ClassCastException.
        val resource = obj as Resource<*>
        when (kind) {
            0 -> {
                // A null from getContentIfNotHandled skips the whole branch, including the timeout
                // update.
                val state = resource.getContentIfNotHandled() as ApiState<*>?
                if (state != null) {
                    if (state is ApiSuccess<*>) {
                        // Falls back to 3 seconds when the module sends no timeout
                        fragment.timeoutMillis =
                            (state.value as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    }
                    // A null xccAuth is passed on as an empty string.
                    ModuleHandler.handleFragmentState(
                        state,
                        fragment.xccAuth ?: "",
                        fragment.loadingDialog,
                        fragment,
                        FormStepCallback(fragment.viewModel, fragment, 1),
                        fragment.timeoutMillis
                    )
                }
            }

            1 -> {
                // Kind 1 uses the timeout stored by an earlier success, or the fragment's initial
                // value if there was none.
                val state = resource.getContentIfNotHandled() as ApiState<*>?
                if (state != null) {
                    ModuleHandler.handleFragmentState(
                        state,
                        fragment.xccAuth ?: "",
                        fragment.loadingDialog,
                        fragment,
                        FormStepCallback(fragment.viewModel, fragment, 1),
                        fragment.timeoutMillis
                    )
                }
            }

            else -> {
                val state = resource.getContentIfNotHandled() as ApiState<*>?
                if (state != null) {
                    if (state is ApiSuccess<*>) {
                        fragment.timeoutMillis =
                            (state.value as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    }
                    ModuleHandler.handleFragmentState(
                        state,
                        fragment.xccAuth ?: "",
                        fragment.loadingDialog,
                        fragment,
                        FormStepCallback(fragment.viewModel, fragment, 1),
                        fragment.timeoutMillis
                    )
                }
            }
        }
    }
}
