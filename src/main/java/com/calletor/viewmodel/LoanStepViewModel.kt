/*
 * Drives the steps of a loan workflow: reading the customer state, stepping back from the Aadhaar
 * or PAN stage, and reporting a workflow error. Each operation writes to its own observable field,
 * so results of one never overwrite another's. Every method follows the same order, setting
 * LoadingState.Loading and then storing the untyped repository result.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class LoanStepViewModel(private val repository: ApiRepository) : BaseViewModel() {

    /**
     * Holds the customer state returned by fetchCustomerState, which observers must type-check.
     */
    private val _getStateResponse = MutableLiveValue<Any?>()
    val getStateResponse : LiveData<Any?>
        get() = _getStateResponse

    private val _updateBackFromPanResponse = MutableLiveValue<Any?>()
    val updateBackFromPanResponse : LiveData<Any?>
        get() = _updateBackFromPanResponse

    private val _updateBackFromAadhaarResponse = MutableLiveValue<Any?>()
    val updateBackFromAadhaarResponse : LiveData<Any?>
        get() = _updateBackFromAadhaarResponse

    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()
    val updateErrorMessageResponse : LiveData<Any?>
        get() = _updateErrorMessageResponse

    /**
     * Repeated calls launch independent coroutines, so the field ends with whichever response is
     * written last.
     */
    fun getState(requestId : String?){
        viewModelScope.launch {
            _getStateResponse.value = LoadingState.Loading
            _getStateResponse.value = repository.fetchCustomerState(requestId)
        }
    }

    /**
     * The null requestId is not checked here and is passed straight to the repository.
     */
    fun updateBackFromAadhaar(requestId : String?){
        viewModelScope.launch {
            _updateBackFromAadhaarResponse.value = LoadingState.Loading
            _updateBackFromAadhaarResponse.value = repository.moveBackAuthenticateOkyc(requestId)
        }
    }

    fun updateBackFromPan(requestId : String?){
        viewModelScope.launch {
            _updateBackFromPanResponse.value = LoadingState.Loading
            _updateBackFromPanResponse.value = repository.moveBackConfirmPan(requestId)
        }
    }

    /**
     * The message is sent with the request id, and its outcome appears only in
     * updateErrorMessageResponse.
     */
    fun updateErrorMessage(requestId : String?,message : String){
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState.Loading
            _updateErrorMessageResponse.value = repository.reportWorkflowModuleError(requestId, message)
        }
    }

}
