/*
 * Backs the Aadhaar confirmation screen with three LiveData streams, one per repository call. Each
 * method launches a coroutine in viewModelScope, posts a loading marker, then posts the repository
 * result. The exception is initiateAadharView, which passes its response to safeCallResult
 * instead.
 */
package com.calletor.viewmodel

import com.alvatia.public_classes.BaseViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calletor.models.ConfirmAadhaarwithOTPRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.Resource
import com.alvatia.public_classes.safeCallResult
import kotlinx.coroutines.launch

class ConfirmAadharViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _initiateAadhaarViewResponse = MutableLiveData<Any>()
    val initiateAadhaarViewResponse: LiveData<Any> get() = _initiateAadhaarViewResponse

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun getState(requestID: String?) {
        viewModelScope.launch {
            // A bare LoadingState comes before the result on this Any-typed LiveData, so observers
            // must type-check each value they receive.
            _getStateResponse.value = LoadingState.LOADING
            _getStateResponse.value = otpRepository.fetchCustomerState(requestID)
        }
    }

    fun initiateAadharView(requestId: String, body: ConfirmAadhaarwithOTPRequest) {
        viewModelScope.launch {
            // Loading is wrapped in Resource here, matching the pattern generateOTP uses in the
            // CKYC view model.
            _initiateAadhaarViewResponse.value = Resource(LoadingState.LOADING)
            val response = otpRepository.confirmAadhaar(requestId, body)
            safeCallResult(response, _initiateAadhaarViewResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, errorMessage: String) {
        viewModelScope.launch {
            // This uses the same loading-then-result sequence as getState, to report a workflow
            // module error for the given request id.
            _updateErrorMessageResponse.value = LoadingState.LOADING
            _updateErrorMessageResponse.value =
                otpRepository.reportWorkflowModuleError(requestId, errorMessage)
        }
    }
}
