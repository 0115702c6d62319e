/*
 * Tracks three workflow calls for one request, each with its own private holder exposed read-only
 * as LiveData. Each method launches in viewModelScope and sets LoadingState.Loading and then the
 * repository result in the same holder. Repeated calls on one holder run as separate coroutines,
 * so the later setValue replaces the earlier one.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class PaymentSuccessViewModel(
    private val repository: ApiRepository
):BaseViewModel(){

    private val _getStateResponse = MutableLiveValue<Any?>()
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    private val _updateCustomerWorkFlowResponse = MutableLiveValue<Any?>()
    val updateCustomerWorkFlowResponse: LiveData<Any?>
        get() = _updateCustomerWorkFlowResponse

    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

    fun getState(requestId: String?){
        viewModelScope.launch {
            _getStateResponse.setValue(LoadingState.Loading)
            _getStateResponse.setValue(repository.fetchCustomerState(requestId))
        }
    }

    /**
     * This calls createCustomerWorkflow, and a null requestId is forwarded as is.
     */
    fun updateCustomerWorkFlow(requestId: String?){
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.setValue(LoadingState.Loading)
            _updateCustomerWorkFlowResponse.setValue(repository.createCustomerWorkflow(requestId))
        }
    }

    /**
     * This makes the same reportWorkflowModuleError call as PannydropViewModel.updateErrorMessage.
     */
    fun updateErrorMessage(requestId: String?, message: String){
        viewModelScope.launch {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            _updateErrorMessageResponse.setValue(repository.reportWorkflowModuleError(requestId,message))
        }
    }
}
