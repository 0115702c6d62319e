/*
 * Runs three remote operations and exposes each through its own read-only LiveData stream of
 * LoadingState: reading customer state for a request, reporting a redirect callback's outcome with
 * an auth token, and reporting a workflow module error. Every public method launches in
 * viewModelScope. It publishes Loading first, then replaces it with whatever the matching
 * repository call returns. A repeat call on the same method overwrites the earlier result on that
 * stream.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.calletor.models.AaCallbackResponse
import com.calletor.models.DefaultResponse
import com.calletor.models.GetStateResponse
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope

class AaResultViewModel(private val repository: ApiRepository) : BaseViewModel() {
    /**
     * Only this class writes to the mutable holder. Observers get it through the LiveData-typed
     * getter below.
     */
    private val _callbackResponse = MutableLiveValue<LoadingState<AaCallbackResponse>>()
    val callbackResponse: LiveData<LoadingState<AaCallbackResponse>>
        get() = _callbackResponse

    private val _getStateResponse = MutableLiveValue<LoadingState<GetStateResponse>>()
    val getStateResponse: LiveData<LoadingState<GetStateResponse>>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            // Loading is set before the suspending call, so observers can show progress until the
            // repository result arrives.
            _getStateResponse.value = LoadingState.Loading
            val _response = repository.fetchCustomerState(requestId)
            _getStateResponse.setValue(_response)
        }
    }


    private val _updateErrorMessageResponse = MutableLiveValue<LoadingState<DefaultResponse>>()
    val updateErrorMessageResponse: LiveData<LoadingState<DefaultResponse>>
        get() = _updateErrorMessageResponse
    fun submitCallback(authToken: String?, isSuccessful: Boolean) {
        CoroutineLauncher.launch(viewModelScope) {
            _callbackResponse.value = LoadingState.Loading
            // isSuccessful is forwarded unchanged, so this one method reports both outcomes.
            val _response = repository.aaRedirectCallback(authToken,isSuccessful)
            _callbackResponse.setValue(_response)
        }
    }

    fun updateErrorMessage(requestId: String?,message: String) {
        CoroutineLauncher.launch(viewModelScope) {
            _updateErrorMessageResponse.value = LoadingState.Loading
            val _response = repository.reportWorkflowModuleError(requestId,message)
            _updateErrorMessageResponse.setValue(_response)

        }
    }
}
