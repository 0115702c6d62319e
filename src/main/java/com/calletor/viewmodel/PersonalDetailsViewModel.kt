/*
 * Runs five repository actions for personal details, each writing to its own observable value.
 * Every action launches a coroutine in viewModelScope and first posts Resource(LoadingState). It
 * then passes the repository result and its own holder to BundleFactory.handleResult, which
 * decides the final posted value. Because the holders are separate, an email check and a details
 * submission in flight together don't overwrite each other. Two calls to the same action share one
 * holder, and the later-finishing one leaves its value.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.FullRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class PersonalDetailsViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _emailStatusResponse: MutableLiveValue<Any?> = MutableLiveValue()
    private val _getStateResponse: MutableLiveValue<Any?> = MutableLiveValue()
    private val _initiateDummyDataResponse: MutableLiveValue<Any?> = MutableLiveValue()
    private val _updateErrorMessageResponse: MutableLiveValue<Any?> = MutableLiveValue()
    private val _personalInfoResponse: MutableLiveValue<Any?> = MutableLiveValue()

    val emailStatusResponse: LiveData<Any?>
        get() = _emailStatusResponse
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse
    val initiateDummyDataResponse: LiveData<Any?>
        get() = _initiateDummyDataResponse
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse
    val personalInfoResponse: LiveData<Any?>
        get() = _personalInfoResponse

    /**
     * Nullable requestId and email go to verifyEmail unchanged; no check is made here before the
     * call.
     */
    fun emailValidation(requestId: String?, email: String?) {
        viewModelScope.launch {
            // Loading is wrapped in Resource here, whereas PermissionViewModel posts bare
            // LoadingState, so observers of the two classes must check for different shapes.
            _emailStatusResponse.value = Resource(LoadingState)
            val result = otpRepository.verifyEmail(requestId, email)
            BundleFactory.handleResult(result,_emailStatusResponse)
        }
    }
    /**
     * getDummyData writes to initiateDummyDataResponse, not to a field named after the method, so
     * observers must watch that value for its result.
     */
    fun getDummyData(requestId: String?) {
        viewModelScope.launch {
            _initiateDummyDataResponse.value = Resource(LoadingState)
            val result = otpRepository.fetchPersonalDetailsContent(requestId)
            BundleFactory.handleResult(result,_initiateDummyDataResponse)
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = Resource(LoadingState)
            val result = otpRepository.fetchCustomerState(requestId)
            BundleFactory.handleResult(result,_getStateResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = Resource(LoadingState)
            val result = otpRepository.reportWorkflowModuleError(requestId, message)
            BundleFactory.handleResult(result,_updateErrorMessageResponse)
        }
    }
    fun updatePersonalInfo(requestId: String?,fullRequest: FullRequest) {
        viewModelScope.launch {
            _personalInfoResponse.value = Resource(LoadingState)
            val result = otpRepository.submitPersonalDetails(requestId,fullRequest)
            BundleFactory.handleResult(result,_personalInfoResponse)
        }
    }
}
