/*
 * Drives signing of a loan agreement: fetching the agreement letter, generating and submitting a
 * signing OTP, reading customer state and reporting workflow errors. Each operation owns a private
 * MutableLiveValue, exposed as a LiveData cast of the same object, and launches a coroutine in
 * viewModelScope that marks the stream as loading, awaits the repository and publishes the
 * outcome. The OTP-generation and agreement-letter calls wrap the loading marker in Resource and
 * hand their result to BundleFactory.postResult. The other calls store LoadingState and the raw
 * result directly, so observers must handle both shapes.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.SubmitDocumentOTP
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class LoanAggrementViewModel(
    private val otpRepository: ApiRepository
) : BaseViewModel() {




    /**
     * The coroutine is cancelled when the ViewModel is cleared, so a response that arrives after
     * that point is never published.
     */
    fun generateOTP(token: String) {
        viewModelScope.launch {
            _initiateOTPResponse.value = Resource(LoadingState)
            val result =
                otpRepository.generateDocSigningOtp(token)

            BundleFactory.postResult(result, _initiateOTPResponse)

        }
    }

    private val _initiateOTPResponse =
        MutableLiveValue<Any>()

    val initiateOTPResponse =
        _initiateOTPResponse as LiveData<Any>




    private val _getStateResponse =
        MutableLiveValue<Any>()

    val getStateResponse =
        _getStateResponse as LiveData<Any>

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState

            val result = otpRepository.fetchCustomerState(requestId)

            _getStateResponse.value = result
        }
    }







    private val _submitOTPResponse =
        MutableLiveValue<Any>()

    val submitOTPResponse =
        _submitOTPResponse as LiveData<Any>

    /**
     * The token and OTP body are passed to the repository unchanged, and the outcome lands on
     * submitOTPResponse, a different stream from the one generateOTP fills.
     */
    fun submitOTP(token: String,otp: SubmitDocumentOTP) {
        viewModelScope.launch {
            _submitOTPResponse.value = LoadingState

            val result = otpRepository.submitDocSigningOtp(token,otp)

            _submitOTPResponse.value = result
        }
    }










    private val _updateErrorMessageResponse =
        MutableLiveValue<Any>()

    val updateErrorMessageResponse =
        _updateErrorMessageResponse as LiveData<Any>

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState

            val result = otpRepository.reportWorkflowModuleError(requestId, message)

            _updateErrorMessageResponse.value = result
        }
    }






    private val _initiateAggrementLetterResponse =
        MutableLiveValue<Any>()

    val initiateAggrementLetterResponse= _initiateAggrementLetterResponse as LiveData<Any>

    fun initiateAggrementLetter(token: String) {
        viewModelScope.launch {
            _initiateAggrementLetterResponse.value = Resource(LoadingState)
            val result =
                otpRepository.viewLoanAgreement(token)

            BundleFactory.postResult(result, _initiateAggrementLetterResponse)

        }
    }
}
