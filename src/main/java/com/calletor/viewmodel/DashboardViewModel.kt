/*
 * Backs a screen with four LiveData streams, each fed by one method that launches a coroutine in
 * viewModelScope. Three methods publish LoadingState.Loading, call the repository and put its
 * result in place of the marker, while createCustomerState sets only the marker. The coroutines
 * end when the ViewModel is cleared, so a result still pending at that point is never published.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.UpdateLocationUpdateRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class DashboardViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {
    private val _createCustomerStateResponse = MutableLiveValue<Any>()
    val createCustomerStateResponse: LiveData<Any> get() = _createCustomerStateResponse

    fun createCustomerState(requestId: String?) {
        viewModelScope.launch {
            // Only the loading state is published; no request is sent here.
            _createCustomerStateResponse.value = LoadingState.Loading
        }
    }

    private val _getStateResponse = MutableLiveValue<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    /**
     * Same flow as the method of the same name in ConfirmPANViewModel, but the two instances hold
     * separate values, so a result here is not seen by observers of the other.
     */
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState.Loading
            val res = otpRepository.fetchCustomerState(requestId)
            _getStateResponse.value = res
        }
    }

    private val _updateCustomerLocationResponse = MutableLiveValue<Any>()
    val updateCustomerLocationResponse: LiveData<Any> get() = _updateCustomerLocationResponse

    /**
     * The location request is passed as is to logInitialAppPermission, keyed by requestId, which
     * may be null.
     */
    fun updateCustomerLocation(requestId: String?, updateLocationUpdateRequest: UpdateLocationUpdateRequest) {
        viewModelScope.launch {
            _updateCustomerLocationResponse.value = LoadingState.Loading
            val res = otpRepository.logInitialAppPermission(requestId, updateLocationUpdateRequest)
            _updateCustomerLocationResponse.value = res
        }
    }

    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    /**
     * Overlapping calls are not cancelled; each sets the value when its own call returns, so the
     * last to finish wins.
     */
    fun updateErrorMessage(requestId: String?, errorMessage: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState.Loading
            val res = otpRepository.reportWorkflowModuleError(requestId, errorMessage)
            _updateErrorMessageResponse.value = res
        }
    }
}
