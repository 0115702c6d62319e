/*
 * Exposes three repository calls to the UI, each as a private writable value paired with a
 * read-only LiveData view. Every call launches a coroutine in viewModelScope that first publishes
 * LoadingState.Loading and then replaces it with whatever the repository returns, so observers see
 * two emissions per call. The values are typed Any, so observers must tell the loading marker from
 * a result by its type.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.ConfirmPanRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class ConfirmPANViewModel(private val otpRepository: ApiRepository) : BaseViewModel(){
    private val _confirmPANResponse = MutableLiveValue<Any>()
    val confirmPANResponse: LiveData<Any> get() = _confirmPANResponse

    /**
     * Each call starts its own coroutine, so two quick calls can overlap and whichever finishes
     * last sets the final value.
     */
    fun confirmPAN(requestId: String, confirmPanRequest: ConfirmPanRequest) {
        viewModelScope.launch {
            _confirmPANResponse.value = LoadingState.Loading
            val res = otpRepository.confirmPan(requestId, confirmPanRequest)
            _confirmPANResponse.value = res
        }
    }

    private val _getStateResponse = MutableLiveValue<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState.Loading
            val res = otpRepository.fetchCustomerState(requestId)
            _getStateResponse.value = res
        }
    }

    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, errorMessage: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState.Loading
            val res = otpRepository.reportWorkflowModuleError(requestId, errorMessage)
            _updateErrorMessageResponse.value = res
        }
    }
}
