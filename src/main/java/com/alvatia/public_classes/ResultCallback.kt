package com.alvatia.public_classes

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
    override fun isValid(): Boolean = !fragment.isDetached

    override fun onUpdate(sessionId: String, status: String) = viewModel.updateErrorMessage(sessionId, status)

    override fun onError(sessionId: String) = viewModel.getState(sessionId)
}
