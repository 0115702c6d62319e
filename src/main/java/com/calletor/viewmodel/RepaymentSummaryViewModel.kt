/*
 * Runs the repayment-summary screen's server calls and publishes each result on its own observable
 * stream. Each call launches a coroutine in viewModelScope, posts LoadingState.Loading to its
 * stream, awaits the ApiRepository method and then posts whatever that method returned, typed only
 * as Any. The calls share no state besides the repository, so they can be issued in any order and
 * can run concurrently. Observers tell loading from a result by checking the value's type.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class RepaymentSummaryViewModel(private val repository: ApiRepository): BaseViewModel() {

    /**
     * These are private writable holders. The screen reads them through the LiveData views below,
     * so only this class can post to them.
     */
    private val _getCustomerRepaymentResponse = MutableLiveValue<Any>()
    private val _getPayInResponse = MutableLiveValue<Any>()
    private val _updateCustomerWorkFlowResponse = MutableLiveValue<Any>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()

    private val _getStateResponse = MutableLiveValue<Any>()

    val getCustomerRepaymentResponse: LiveData<Any> get() = _getCustomerRepaymentResponse
    val getPayInResponse: LiveData<Any> get() = _getPayInResponse
    val getStateResponse: LiveData<Any> get() = _getStateResponse

    /**
     * A null requestId is passed straight to the repository. The stream goes from Loading to the
     * response, and if the ViewModel is cleared first, the coroutine is cancelled and no response
     * is posted.
     */
    fun getLoanRepaymentDetails(requestId: String?){
        viewModelScope.launch {
            _getCustomerRepaymentResponse.setValue(LoadingState.Loading)
            val response = repository.getLoanDetails(requestId)
            _getCustomerRepaymentResponse.setValue(response)
        }

    }

    fun getState(requestId: String?){
        viewModelScope.launch {
            _getStateResponse.setValue(LoadingState.Loading)
            val response = repository.fetchCustomerState(requestId)
            _getStateResponse.setValue(response)
        }
    }

    fun getUpdateCustomerWorkFlowResponse(): LiveData<Any> {
        return _updateCustomerWorkFlowResponse
    }

    fun getUpdateErrorMessageResponse(): LiveData<Any> {
        return _updateErrorMessageResponse
    }

    fun updateCustomerWorkFlow(requestId: String?){
        viewModelScope.launch {
            _updateCustomerWorkFlowResponse.setValue(LoadingState.Loading)
            val response = repository.createCustomerWorkflow(requestId)
            _updateCustomerWorkFlowResponse.setValue(response)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String ){
        viewModelScope.launch {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            val response = repository.reportWorkflowModuleError(requestId, message)
            _updateErrorMessageResponse.setValue(response)
        }
    }


}
