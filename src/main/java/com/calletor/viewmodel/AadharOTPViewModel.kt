/*
 * Backs the Aadhaar OTP confirmation step with three independent flows: a state lookup, OTP
 * authentication and error reporting. Each runs in viewModelScope, so it is cancelled along with
 * the view model. Each flow writes a loading marker to its private live value before the
 * repository call and writes the result after it. Observers get those values through read-only
 * LiveData.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.ConfirmAadharOTPRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class AadharOTPViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _initiateAadhaarOTPResponse = MutableLiveValue<Any?>()

    private val _getStateResponse = MutableLiveValue<Any?>()

    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()

    val getStateResponse: LiveData<Any?> = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = otpRepository.fetchCustomerState(requestId)
        }
    }

    val updateErrorMessageResponse: LiveData<Any?> = _updateErrorMessageResponse

    val initiateAadhaarOTPResponse: LiveData<Any?> = _initiateAadhaarOTPResponse

    /**
     * Sends the OTP confirmation through authenticateOkyc. The loading value is wrapped in
     * Resource and the result goes through BundleFactory.postResponse, unlike the bare values the
     * other two flows emit.
     */
    fun initiateAadhar(token: String, confirmAadharOTPRequest: ConfirmAadharOTPRequest) {
        viewModelScope.launch {
            // Publish a loading state first, then hand the response over to the live data
            _initiateAadhaarOTPResponse.value = Resource(LoadingState)
            val response = otpRepository.authenticateOkyc(token, confirmAadharOTPRequest)
            BundleFactory.postResponse(response, _initiateAadhaarOTPResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState
            _updateErrorMessageResponse.value =
                otpRepository.reportWorkflowModuleError(requestId, message)
        }
    }

}
