/*
 * Backs the OTP step of a customer workflow with five independent request and result pairs. Each
 * public method launches a coroutine on this view model's scope, writes LoadingState.Loading to
 * its own live value and then writes the repository's reply there. The values are typed Any?, so
 * observers must tell the loading marker from a reply by its type. No state is shared between
 * methods, so their calls need no order, and requestId is forwarded to the repository as given,
 * null included.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.MobileNumberRequest
import com.calletor.models.SubmitOTPRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.ViewModelScopeKt

class OTPViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {
    private val _otpResponse =  MutableLiveValue<Any?>()
    val otpResponse: LiveData<Any?> get() = _otpResponse

    private val _resendOtpResponse =  MutableLiveValue<Any?>()
    val resendOtpResponse: LiveData<Any?> get() = _resendOtpResponse

    private val _getStateResponse =  MutableLiveValue<Any?>()
    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    private val _updateCustomerWorkFlowResponse =  MutableLiveValue<Any?>()
    val updateCustomerWorkFlowResponse: LiveData<Any?> get() = _updateCustomerWorkFlowResponse

    private val _updateErrorMessageResponse =  MutableLiveValue<Any?>()
    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse


    fun getState(requestId: String?){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _getStateResponse.setValue(LoadingState.Loading)
            _getStateResponse.setValue(otpRepository.fetchCustomerState(requestId))
        }
    }

    /**
     * This uses the same initiateOtp call as the mobile-number screen but reports into
     * resendOtpResponse, so a resend does not overwrite the submit result held in otpResponse.
     */
    fun resendOTP(request: MobileNumberRequest){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _resendOtpResponse.setValue(LoadingState.Loading)
            _resendOtpResponse.setValue(otpRepository.initiateOtp(request))
        }
    }

    /**
     * Whatever the name says, this submits the entered OTP through submitOtp, and calling it again
     * before the reply arrives launches a second request that writes to the same value.
     */
    fun sendOTP(request: SubmitOTPRequest){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _otpResponse.setValue(LoadingState.Loading)
            _otpResponse.setValue(otpRepository.submitOtp(request))
        }
    }

    fun updateCustomerWorkFlow(requestId: String?){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _updateCustomerWorkFlowResponse.setValue(LoadingState.Loading)
            _updateCustomerWorkFlowResponse.setValue(otpRepository.createCustomerWorkflow(requestId))
        }
    }

    fun updateErrorMessage(requestId: String?, message: String){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            _updateErrorMessageResponse.setValue(otpRepository.reportWorkflowModuleError(requestId, message))
        }
    }
}
