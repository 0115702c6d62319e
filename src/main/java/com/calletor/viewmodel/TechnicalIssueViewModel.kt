/*
 * Offers three of the same repository requests as the splash view model: customer state lookup,
 * workflow creation and error reporting. Each function launches a coroutine through
 * CoroutineLauncher with viewModelScope, sets its private holder to LoadingState and then to the
 * repository result. The matching getter exposes that holder read-only as LiveData<Any>. The three
 * holders are independent, so the calls can be made in any order.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope

class TechnicalIssueViewModel(
    private val repository: ApiRepository
): BaseViewModel() {
    private val _getStateResponse = MutableLiveValue<Any>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    private val _updateCustomerWorkFlowResponse = MutableLiveValue<Any>()

    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        // The launcher is handed viewModelScope, the scope Android cancels when this ViewModel is
        // cleared.
        CoroutineLauncher.launch(viewModelScope) {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = repository.fetchCustomerState(requestId)
        }
    }

    /**
     * Get update customer work flow response observable
     */
    val updateCustomerWorkFlowResponse: LiveData<Any>
        get() = _updateCustomerWorkFlowResponse

    /**
     * Get error message response observable
     */
    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    /**
     * Updates the customer work flow
     * Updates [updateCustomerWorkFlowResponse] with the result
     */
    fun updateCustomerWorkFlow(requestId: String?) {
        // Observers see two values per call: LoadingState, then whatever createCustomerWorkflow
        // returns, including when requestId is null.
        CoroutineLauncher.launch(viewModelScope) {
            _updateCustomerWorkFlowResponse.value = LoadingState
            _updateCustomerWorkFlowResponse.value = repository.createCustomerWorkflow(requestId)
        }
    }

    /**
     * Reports an error message
     * Updates [updateErrorMessageResponse] with the result
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        CoroutineLauncher.launch(viewModelScope) {
            _updateErrorMessageResponse.value = LoadingState
            _updateErrorMessageResponse.value = repository.reportWorkflowModuleError(requestId, message)
        }
    }
}
