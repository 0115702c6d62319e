/*
 * Links the PAN confirmation view model to a loading-screen fragment through ImageCallback.
 * Updates and errors are forwarded to the view model. onStop closes the fragment once the held
 * result shows the workflow has moved past confirm-pan and is not still processing.
 */
package com.alvatia.public_classes

import com.calletor.models.CustomerStateResponse
import com.calletor.viewmodel.ConfirmPANViewModel

/**
 * ModuleHandler's callback for the PAN confirmation screen: errors poll the state again and
 * module errors are reported.
 */
class ResultCallback(
    val kind: Int,
    val viewModel: ConfirmPANViewModel,
    val loadingDialog: LoadingDialog,
    val fragment: LoadingScreenFragment,
    val result: ApiResult<*>
) : ImageCallback {
    /**
     * Callbacks count as valid only while the fragment is attached.
     */
    override fun isValid(): Boolean = !fragment.isDetached

    override fun onUpdate(sessionId: String, status: String) = viewModel.updateErrorMessage(sessionId, status)

    override fun onError(sessionId: String) = viewModel.getState(sessionId)

    /** A result that moves the workflow on from confirm-pan closes the sheet; the next step opens behind it. */
    override fun onStop() {
        // A non-success result, or a value that is not a CustomerStateResponse, gives null here
        // and leaves the sheet open.
        val data = ((result as? SuccessState<*>)?.value as? CustomerStateResponse)?.response?.data
        if (data != null && data.module?.name != "confirm-pan" && data.state != "PROCESSING") fragment.finishFlow()
    }
}
