/*
 * Two repository calls, customer state lookup and error reporting, each run in a coroutine on
 * viewModelScope and publish into a separate ApiResult live holder. Every call posts
 * LoadingState.Loading first and then the repository's returned result. A screen that observes
 * getStateResponse or updateErrorMessageResponse can therefore show progress before the outcome
 * arrives.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope

class VkycStatusViewModel(
    private val repository: ApiRepository
) : BaseViewModel() {

    /**
     * These holders are private, so only this class writes them, and the getters expose them as
     * read-only LiveData.
     */
    private val _getStateResponse = MutableLiveValue<ApiResult<*>>()
    private val _updateErrorMessageResponse = MutableLiveValue<ApiResult<*>>()

    val getStateResponse: LiveData<ApiResult<*>>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            // update state to loading
            _getStateResponse.value = LoadingState.Loading
            _getStateResponse.setValue(repository.fetchCustomerState(requestId))
        }
    }

    val updateErrorMessageResponse: LiveData<ApiResult<*>>
        get() = _updateErrorMessageResponse

    fun updateErrorMessage(requestId: String?, message: String) {
        CoroutineLauncher.launch(viewModelScope) {
            // update state to loading
            _updateErrorMessageResponse.value = LoadingState.Loading
            _updateErrorMessageResponse.setValue(
                repository.reportWorkflowModuleError(requestId, message))
        }
    }
}
