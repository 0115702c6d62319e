/*
 * Exposes two repository calls for the account aggregator step: fetching the customer state and
 * reporting a workflow error. Each is a read-only LiveData that first holds LoadingState and then
 * the raw repository result.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class AccountAggregatorViewModel(private val repository: ApiRepository) : BaseViewModel() {

    private val _getStateResponse = MutableLiveValue<Any?>()

    val getStateResponse: LiveData<Any?> = _getStateResponse

    /**
     * Each call launches a new coroutine, so overlapping calls can finish out of order and the
     * last write to the live value wins.
     */
    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = repository.fetchCustomerState(requestId)
        }
    }

    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()
    val updateErrorMessageResponse: LiveData<Any?> = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState
            _updateErrorMessageResponse.value =
                repository.reportWorkflowModuleError(requestId, message)
        }
    }

}
