/*
 * Loads disbursal account details, customer state and workflow error reports into three separate
 * observable streams. Each method launches a coroutine in viewModelScope. That coroutine writes
 * LoadingState and then the repository result to its own stream, so observers see a loading marker
 * before each result. The streams share no state, and the methods need no call order.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AccountDisburalViewModel(private val repository: ApiRepository) : BaseViewModel() {

    /**
     * The writable holders stay private, and the getters below expose them only as read-only
     * LiveData.
     */
    private val _loanDisbursalResponse = MutableLiveValue<Any>()
    private val _getStateResponse = MutableLiveValue<Any>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()

    val getStateResponse: LiveData<Any> get() = _getStateResponse
    val loanDisbursalResponse: LiveData<Any> get() = _loanDisbursalResponse
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun getAccountDetails(token: String) {
        // Overlapping calls run as separate coroutines, so the last repository call to finish
        // decides the final value.
        viewModelScope.launch {
            _loanDisbursalResponse.value = LoadingState
            _loanDisbursalResponse.value = repository.fetchDisbursalDetails(token)
        }
    }

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = repository.fetchCustomerState(requestId)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState
            _updateErrorMessageResponse.value = repository.reportWorkflowModuleError(requestId, message)
        }
    }

}
