/*
 * Drives the network calls for a verification screen. Each public method starts a coroutine in
 * viewModelScope, posts a loading state to its own private holder, awaits one ApiRepository call,
 * and then posts the outcome. Views observe each flow through the matching read-only LiveData. The
 * four flows share no state, so they can be called in any order.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.CustomerStateResponse
import com.calletor.models.FetchAadharRequest
import com.calletor.models.FetchAadharResponse
import com.calletor.models.PlainResponse
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DigiLockerViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    // LiveData for FetchAadhaarResponse
    private val _initiateAadhaarResponse =  MutableLiveValue<Event<Resource<FetchAadharResponse>>>()
    /**
     * Only this stream wraps each state in Event, and its final result goes through
     * BundleFactory.postResult instead of a direct assignment.
     */
    val initiateAadhaarResponse: LiveData<Event<Resource<FetchAadharResponse>>> = _initiateAadhaarResponse

    private val _getStateResponse =  MutableLiveValue<Resource<CustomerStateResponse>>()
    val getStateResponse: LiveData<Resource<CustomerStateResponse>> = _getStateResponse

        private val _updateErrorMessageResponse =  MutableLiveValue<Resource<PlainResponse>>()
        val updateErrorMessageResponse: LiveData<Resource<PlainResponse>> = _updateErrorMessageResponse


    private val _updateRefreshCaptchaResponse =  MutableLiveValue<Resource<PlainResponse>>()
    val updateRefreshCaptchaResponse: LiveData<Resource<PlainResponse>> = _updateRefreshCaptchaResponse


    /**
     * Calls can overlap because each one launches its own coroutine, so whichever request finishes
     * last leaves its result as the value.
     */
    fun getRefereshcaptcha(requestId: String?) {
        viewModelScope.launch {
           _updateRefreshCaptchaResponse.value =  Resource.Loading
            val response = otpRepository.refreshCaptcha(requestId)
           // The cast checks only that the value is a Resource, because the type argument is
           // erased at runtime.
           _updateRefreshCaptchaResponse.value =  response as Resource<PlainResponse>
        }
    }
    fun getState(requestId: String?) {
        viewModelScope.launch {
           _getStateResponse.value =  Resource.Loading
            val response = otpRepository.fetchCustomerState(requestId)
           _getStateResponse.value =  response as Resource<CustomerStateResponse>
        }
    }

    fun initiateAadhar(
        token:String,fetchAadharRequest: FetchAadharRequest
    ) {
        viewModelScope.launch {
           // Loading is set before the suspend call so that observers see it first. If the
           // ViewModel is cleared during the call, the coroutine is cancelled and no result is
           // posted.
           _initiateAadhaarResponse.value =  Event(Resource.Loading)
            val response = otpRepository.initKyc(token,fetchAadharRequest)
            BundleFactory.postResult(response, _initiateAadhaarResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
           _updateErrorMessageResponse.value =  Resource.Loading
            val response = otpRepository.reportWorkflowModuleError(requestId, message)
           _updateErrorMessageResponse.value =  response as Resource<PlainResponse>
        }
    }
}
