/*
 * Backs the web view step with three independent LiveData streams, each carrying a LoadingState:
 * customer state lookup, redirect callback submission and workflow error reporting. Each method
 * launches a coroutine in viewModelScope and sets its stream to Loading. It then stores the
 * repository's returned value as the final state. Screens observe only the streams they need, and
 * overlapping calls to one method share a stream, so the last value written wins.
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

class AaWebViewViewModel(private val repository: ApiRepository) : BaseViewModel() {
    /**
     * The private mutable holder is written only inside this class, and the public property
     * exposes it as read-only LiveData.
     */
    private val _callbackResponse = MutableLiveValue<LoadingState<AaCallbackResponse>>()
    val callbackResponse: LiveData<LoadingState<AaCallbackResponse>>
        get() = _callbackResponse

    private val _getStateResponse = MutableLiveValue<LoadingState<GetStateResponse>>()
    val getStateResponse: LiveData<LoadingState<GetStateResponse>>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            // Publishing Loading first lets observers tell a pending lookup apart from a completed
            // one.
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
            val _response = repository.aaRedirectCallback(authToken,isSuccessful)
            _callbackResponse.setValue(_response)
        }
    }

    fun updateErrorMessage(requestId: String?,message: String) {
        CoroutineLauncher.launch(viewModelScope) {
            // The message is sent together with requestId, so the report is tied to the same
            // request used by getState.
            _updateErrorMessageResponse.value = LoadingState.Loading
            val _response = repository.reportWorkflowModuleError(requestId,message)
            _updateErrorMessageResponse.setValue(_response)

        }
    }
}
