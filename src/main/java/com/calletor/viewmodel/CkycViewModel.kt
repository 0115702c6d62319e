/*
 * Wraps the CKYC screen's network calls as LiveData streams, one per request. Each request method
 * launches a coroutine in viewModelScope and first posts a loading marker to its own LiveData. It
 * then either posts the repository result directly or hands the response to safeCallResult.
 * Because the streams are typed Any, an observer sees a loading value followed by a result of a
 * different type. openUrl is plain UI state that is set and cleared directly, with no repository
 * call.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calletor.models.OtpVerifyRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.Resource
import com.alvatia.public_classes.safeCallResult
import kotlinx.coroutines.launch

class CkycViewModel(private val repository: ApiRepository) : BaseViewModel() {

    private val _initiateOTPResponse = MutableLiveData<Any>()
    val initiateOTPResponse: LiveData<Any> get() = _initiateOTPResponse

    private val _getStateResponse = MutableLiveData<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    private val _submitOTPResponse = MutableLiveData<Any>()
    val submitOTPResponse: LiveData<Any> get() = _submitOTPResponse

    private val _updateErrorMessageResponse = MutableLiveData<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    private val _openUrl = MutableLiveData<String?>()
    val openUrl: LiveData<String?> get() = _openUrl


    fun getState(requestID: String?) {
        viewModelScope.launch {
            // Loading is posted before the call so observers can show progress. Here it is a bare
            // LoadingState, while generateOTP posts it wrapped in Resource, so observers must
            // check which shape they received.
            _getStateResponse.value = LoadingState.LOADING
            _getStateResponse.value = repository.fetchCustomerState(requestID)
        }
    }

    fun generateOTP(panNo: String) {
        viewModelScope.launch {
            _initiateOTPResponse.value = Resource(LoadingState.LOADING)
            val response = repository.getCkycOtp(panNo)
            // Unlike getState, the response is not assigned here; it is passed together with the
            // target LiveData to safeCallResult.
            safeCallResult(response, _initiateOTPResponse)
        }
    }

    fun setOpenUrl(urlD: String) {
        _openUrl.value = urlD
    }

    /**
     * This posts null, so openUrl observers must accept null as well as a URL string.
     */
    fun resetUrl() {
        _openUrl.value = null
    }

    fun submitOTP(requestId: String, body: OtpVerifyRequest) {
        viewModelScope.launch {
            _submitOTPResponse.value = LoadingState.LOADING
            _submitOTPResponse.value = repository.submitCkycOtp(requestId, body)
        }
    }

    fun updateErrorMessage(requestId: String?, errorMessage: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState.LOADING
            _updateErrorMessageResponse.value = repository.reportWorkflowModuleError(requestId, errorMessage)
        }
    }
}
