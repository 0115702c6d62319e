/*
 * Three independent requests (customer state lookup, institute selection and error reporting) each
 * run in a coroutine launched on viewModelScope, and each writes to its own live holder. Every
 * request first posts LoadingState.Loading and then replaces it with whatever the repository
 * returns, so an observer sees a pending state before the outcome. The holders are typed Any?, so
 * observers must check the type of each value they receive.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.ApiRepository
import androidx.lifecycle.viewModelScope

class VerifyIncomeViewModel(
    private val repository: ApiRepository
) : BaseViewModel() {
    /**
     * These holders are private mutable values, and the getters below hand out the same objects
     * only as read-only LiveData.
     */
    private val _selectedInstituteResponse = MutableLiveValue<Any?>()
    private val _getStateResponse = MutableLiveValue<Any?>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()

    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    fun getState(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            // update state to loading
            _getStateResponse.value = LoadingState.Loading
            _getStateResponse.setValue(repository.fetchCustomerState(requestId))
        }
    }

    val selectedInstituteResponse: LiveData<Any?>
        get() = _selectedInstituteResponse
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

    fun selectInstitute(authToken: String?, instituteId: Int) {
        CoroutineLauncher.launch(viewModelScope) {
            // update state to loading
            _selectedInstituteResponse.value = LoadingState.Loading
            _selectedInstituteResponse.setValue(
                repository.verifySelectedInstituteAa(authToken, instituteId))
        }
    }

    fun updateErrorMessage(
        requestId: String?,
        message: String
    ) {
        CoroutineLauncher.launch(viewModelScope) {
            // update state to loading
            _updateErrorMessageResponse.value = LoadingState.Loading
            _updateErrorMessageResponse.setValue(
                repository.reportWorkflowModuleError(requestId, message))
        }
    }
}
