/*
 * Backs the repayment dashboard with four repository actions: loan repayment details, customer
 * state, creating the customer workflow, and reporting a workflow module error. Each action has
 * its own private mutable holder and public LiveData, and follows one order: publish LoadingState,
 * call the repository inside viewModelScope, then publish the returned ApiResult. The holders
 * share no state, so the screen can start the actions in any order and observe each one
 * separately.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.CustomerState
import com.calletor.models.LoanRepaymentModel
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class RepaymentDashboardViewModel(
  private val repository: ApiRepository
) : BaseViewModel() {

  private val _getCustomerRepaymentResponse =
    MutableLiveValue<ApiResult<LoanRepaymentModel>>()
  val getCustomerRepaymentResponse: LiveData<ApiResult<LoanRepaymentModel>> get() =
    _getCustomerRepaymentResponse
  fun getLoanRepaymentDetails(requestId: String?) {
    viewModelScope.launch {
      // Set before the repository call so an observer can show progress while the request is
      // outstanding; the result replaces it once the call returns.
      _getCustomerRepaymentResponse.value = LoadingState
      val result = repository.getLoanDetails(requestId)
      _getCustomerRepaymentResponse.setValue(result)
    }
  }

  private val _getPayInResponse = MutableLiveValue<ApiResult<String>>()
  val getPayInResponse: LiveData<ApiResult<String>> get() = _getPayInResponse

  private val _getStateResponse = MutableLiveValue<ApiResult<CustomerState>>()
  val getStateResponse: LiveData<ApiResult<CustomerState>> get() = _getStateResponse
  fun getState(requestId: String?) {
    viewModelScope.launch {
      _getStateResponse.value = LoadingState
      val result = repository.fetchCustomerState(requestId)
      _getStateResponse.setValue(result)
    }
  }


  /**
   * Holds ApiResult<Unit>, so observers learn only whether the workflow call succeeded, not any
   * returned data.
   */
  private val _updateCustomerWorkFlowResponse = MutableLiveValue<ApiResult<Unit>>()
  val updateCustomerWorkFlowResponse: LiveData<ApiResult<Unit>> get() = _updateCustomerWorkFlowResponse
  fun updateCustomerWorkFlow(requestId: String?) {
    viewModelScope.launch {
      _updateCustomerWorkFlowResponse.value = LoadingState
      val result = repository.createCustomerWorkflow(requestId)
      _updateCustomerWorkFlowResponse.setValue(result)
    }
  }

  private val _updateErrorMessageResponse = MutableLiveValue<ApiResult<Unit>>()
  val updateErrorMessageResponse: LiveData<ApiResult<Unit>> get() = _updateErrorMessageResponse
  /**
   * The message goes to the repository unchanged, alongside requestId.
   */
  fun updateErrorMessage(requestId: String?, message: String) {
    viewModelScope.launch {
      _updateErrorMessageResponse.value = LoadingState
      val result = repository.reportWorkflowModuleError(requestId,message)
      _updateErrorMessageResponse.setValue(result)
    }
  }
}
