/*
 * Three workflow calls (customer state lookup, error reporting and video KYC redirect
 * confirmation) each run in a coroutine launched on viewModelScope and write to their own holder
 * typed as ApiResult. Each call sets LoadingState.Loading before it awaits the repository, so
 * observers get a pending signal and then the returned result. The calls share no state and need
 * no fixed order.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope

class VideoKYCStatusViewmodel(
    private val repository: ApiRepository
) : BaseViewModel() {

    /**
     * Each holder is written only inside its matching method and is read through the LiveData
     * getter of the same name.
     */
    private val _getStateResponse = MutableLiveValue<ApiResult<*>>()
    private val _updateErrorMessageResponse = MutableLiveValue<ApiResult<*>>()
    private val _updateVkycStatusResponse = MutableLiveValue<ApiResult<*>>()

    val getStateResponse: LiveData<ApiResult<*>>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            _getStateResponse.value = LoadingState.Loading
            _getStateResponse.setValue(repository.fetchCustomerState(requestId))
        }
    }

    val updateErrorMessageResponse: LiveData<ApiResult<*>>
        get() = _updateErrorMessageResponse

    val updateVkycStatusResponse: LiveData<ApiResult<*>>
        get() = _updateVkycStatusResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        CoroutineLauncher.launch(viewModelScope) {
            _updateErrorMessageResponse.value = LoadingState.Loading
            _updateErrorMessageResponse.setValue(repository.reportWorkflowModuleError(requestId, message))
        }
    }

    fun updateVideoKYCStatus(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            // update state to loading
            _updateVkycStatusResponse.value = LoadingState.Loading
            // The confirmation flag is always passed as true, and no path here sends false.
            _updateVkycStatusResponse.setValue(repository.vkycRedirectConfirmation(requestId,true))
        }
    }
}
