/*
 * Runs the mark-for-closure screen's server work. Each of the four methods launches a coroutine in
 * viewModelScope, posts LoadingState.Loading to its own channel, then posts the ApiRepository's
 * raw return value there. The channels are private MutableLiveValue<Any> holders exposed as
 * read-only LiveData, so only these methods write them. A nullable requestId goes straight through
 * to the repository. No method checks it or waits on another, so callers decide the order.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class MarkForClosureViewModel(private val repository: ApiRepository) : BaseViewModel() {
    private val _getCustomerRepaymentResponse = MutableLiveValue<Any>()
    val getCustomerRepaymentResponse: LiveData<Any> get() = _getCustomerRepaymentResponse
    private val _getStateResponse = MutableLiveValue<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateCustomerWorkFlowResponse = MutableLiveValue<Any>()
    val updateCustomerWorkFlowResponse: LiveData<Any> get() = _updateCustomerWorkFlowResponse
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse


    /**
     * Calls repository.getLoanDetails and posts to the repayment channel, so observers of
     * getCustomerRepaymentResponse receive the loan details.
     */
    fun getLoanRepaymentDetails(requestId: String?) {
        viewModelScope.launch {
            _getCustomerRepaymentResponse.setValue(LoadingState.Loading)
            _getCustomerRepaymentResponse.setValue(repository.getLoanDetails(requestId))
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.setValue(LoadingState.Loading)
            _getStateResponse.setValue(repository.fetchCustomerState(requestId))
        }
    }

    fun updateCustomerWorkFlow(
        requestId: String?
    ) {
        // Despite the update name, this calls createCustomerWorkflow; the loading marker stays
        // visible until the result replaces it.
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.setValue(LoadingState.Loading)
            _updateCustomerWorkFlowResponse.setValue(
                repository.createCustomerWorkflow(requestId)
            )
        }
    }

    /**
     * A repeated call posts loading again and overwrites the previous report result on the same
     * channel.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            _updateErrorMessageResponse.setValue(
                repository.reportWorkflowModuleError(
                    requestId,
                    message
                )
            )
        }
    }
}
