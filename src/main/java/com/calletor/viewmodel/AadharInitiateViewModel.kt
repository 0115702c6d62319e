/*
 * Drives the Aadhaar initiation screen through four independent flows: captcha refresh, state
 * lookup, initiation and error reporting. Each public method launches a coroutine in
 * viewModelScope, writes a loading marker into its own private live value, then writes the
 * repository's result there. Screens observe only the read-only LiveData views. The flows share
 * nothing but the repository.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.FetchAadharRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class AadharInitiateViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _initiateAadhaarResponse = MutableLiveValue<Any?>()

    private val _getStateResponse = MutableLiveValue<Any?>()


    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()
    private val _updateRefreshCaptchaResponse = MutableLiveValue<Any?>()

    val getStateResponse: LiveData<Any?> = _getStateResponse



    /**
     * Repeated calls start separate coroutines, so an earlier refresh that returns late can
     * overwrite a newer result.
     */
    fun getRefereshcaptcha(requestId: String?) {
        viewModelScope.launch {
            _updateRefreshCaptchaResponse.value = LoadingState
            _updateRefreshCaptchaResponse.value = otpRepository.refreshCaptcha(requestId)
        }



    }




    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = otpRepository.fetchCustomerState(requestId)
        }
    }

    val updateErrorMessageResponse: LiveData<Any?> = _updateErrorMessageResponse
    val updateRefreshCaptchaResponse: LiveData<Any?> = _updateRefreshCaptchaResponse

    val initiateAadhaarResponse: LiveData<Any?> = _initiateAadhaarResponse

    /**
     * This flow differs from the others in two ways. The loading marker is wrapped in Resource,
     * and the result goes through BundleFactory.postResponse instead of being assigned directly.
     * Observers of initiateAadhaarResponse therefore see a different shape than the other streams.
     */
    fun initiateAadhar(token: String, fetchAadharRequest: FetchAadharRequest) {
        viewModelScope.launch {
            // Publish a loading state first, then hand the response over to the live data
            _initiateAadhaarResponse.value = Resource(LoadingState)
            val response = otpRepository.initKyc(token, fetchAadharRequest)
            BundleFactory.postResponse(response, _initiateAadhaarResponse)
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
