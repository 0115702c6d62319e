/*
 * Exposes five repository calls to the screen. Each runs in a coroutine on this view model's scope
 * and reports through its own observable value. A caller starts a method, then observes the
 * matching read-only LiveData, which first gets LoadingState and then whatever the repository
 * returns. The values are typed Any, so observers must tell the loading marker from results by
 * type. The calls share no state; repeating one reruns the request and overwrites the same value.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.UpdateLocationUpdateRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.ViewModelScopeKt

class WelcomeViewModel(
    private val otpRepository: ApiRepository
) : BaseViewModel() {

    /**
     * Backing values are private and mutable, and only the LiveData getters below are exposed, so
     * only this class can set them.
     */
    private val _createCustomerStateResponse = MutableLiveValue<Any>()
    private val _getStateResponse = MutableLiveValue<Any>()
    private val _updateCustomerWorkFlowResponse = MutableLiveValue<Any>()
    private val _updateCustomerLocationResponse = MutableLiveValue<Any>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    val createCustomerStateResponse: LiveData<Any>
        get() = _createCustomerStateResponse
    val getStateResponse: LiveData<Any>
        get() = _getStateResponse
    val updateCustomerLocationResponse: LiveData<Any>
        get() = _updateCustomerLocationResponse
    val updateCustomerWorkFlowResponse: LiveData<Any>
        get() = _updateCustomerWorkFlowResponse
    val updateErrorMessageResponse: LiveData<Any>
        get() = _updateErrorMessageResponse

    // Each call publishes the loading state first, then the repository result.
    fun createCustomerState(requestId: String?, request: UpdateLocationUpdateRequest) {
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this), null, null, {
            _createCustomerStateResponse.value = LoadingState
            // The repository call runs inside the launched block, so the result replaces
            // LoadingState only once that call returns.
            _createCustomerStateResponse.value = otpRepository.createCustomerApplication(requestId, request)
        }, 3)
    }
    fun getState(requestId: String?) {
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this), null, null, {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = otpRepository.fetchCustomerState(requestId)
        }, 3)
    }

    fun updateCustomerLocation(requestId: String?, request: UpdateLocationUpdateRequest) {
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this), null, null, {
            _updateCustomerLocationResponse.value = LoadingState
            // The request goes to the repository's logInitialAppPermission, and its result is
            // published as the location response.
            _updateCustomerLocationResponse.value = otpRepository.logInitialAppPermission(requestId, request)
        }, 3)
    }

    fun updateCustomerWorkFlow(requestId: String?) {
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this), null, null, {
            _updateCustomerWorkFlowResponse.value = LoadingState
            _updateCustomerWorkFlowResponse.value = otpRepository.createCustomerWorkflow(requestId)
        }, 3)
    }

    fun updateErrorMessage(requestId: String?, errorMessage: String) {
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this), null, null, {
            _updateErrorMessageResponse.value = LoadingState
            // The error text and the request id, which may be null, are passed to the repository
            // unchanged.
            _updateErrorMessageResponse.value = otpRepository.reportWorkflowModuleError(requestId, errorMessage)
        }, 3)
    }
}
