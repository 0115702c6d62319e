/*
 * Runs four separate server calls for the final disbursal step: repayment details, customer state,
 * workflow creation and error reporting. Each call owns a private MutableLiveValue, exposed as a
 * LiveData cast of that same object. Each method launches a coroutine in viewModelScope, publishes
 * LoadingState, awaits the repository and then publishes whatever it returned. The four streams
 * share no state, and no call order is required.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class FinalDisbursalViewModel(
    private val repository: ApiRepository
) : BaseViewModel() {



    /**
     * Typed Any because it carries both the LoadingState marker and the repository result, so
     * observers must check the type of each value before using it.
     */
    private val _getCustomerRepaymentResponse =
        MutableLiveValue<Any>()

    val getCustomerRepaymentResponse =
        _getCustomerRepaymentResponse as LiveData<Any>

    /**
     * Calling this again before the first call finishes starts a second coroutine, so the stream
     * ends with the result of whichever request completes last.
     */
    fun getLoanRepaymentDetails(requestId: String?) {
        viewModelScope.launch {
            _getCustomerRepaymentResponse.value = LoadingState

            val result = repository.getLoanDetails(requestId)

            _getCustomerRepaymentResponse.value = result
        }
    }


    private val _getStateResponse =
        MutableLiveValue<Any>()

    val getStateResponse =
        _getStateResponse as LiveData<Any>

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState

            val result = repository.fetchCustomerState(requestId)

            _getStateResponse.value = result
        }
    }





    private val _updateCustomerWorkFlowResponse =
        MutableLiveValue<Any>()

    val updateCustomerWorkFlowResponse =
        _updateCustomerWorkFlowResponse as LiveData<Any>

    fun updateCustomerWorkFlow(requestId: String?) {
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.value = LoadingState

            val result = repository.createCustomerWorkflow(requestId)

            _updateCustomerWorkFlowResponse.value = result
        }
    }





    private val _updateErrorMessageResponse =
        MutableLiveValue<Any>()

    val updateErrorMessageResponse =
        _updateErrorMessageResponse as LiveData<Any>

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState

            val result = repository.reportWorkflowModuleError(requestId, message)

            _updateErrorMessageResponse.value = result
        }
    }
}
