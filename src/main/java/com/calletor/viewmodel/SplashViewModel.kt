/*
 * Runs six independent repository requests, each through a public function that launches a
 * coroutine and publishes into its own private MutableLiveValue, which a getter exposes read-only
 * as LiveData<Any>. Every holder first receives LoadingState and then whatever the repository call
 * returns, so observers must tell the marker apart from the payload by type. The holders share no
 * state and the functions can be called in any order. Repeated calls write to the same holder.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope

/**
 * The repository is passed in through the constructor, so every request here goes through the one
 * instance given when the view model is created.
 */
class SplashViewModel(
    private val repository: ApiRepository
)  : BaseViewModel() {
    /**
     * These are the backing holders for the getters further down. They are typed Any because they
     * carry both LoadingState and repository responses.
     */
    private val _getStateResponse = MutableLiveValue<Any>()
    private val _updateCustomerWorkFlowResponse = MutableLiveValue<Any>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    private val _updateAppResponse = MutableLiveValue<Any>()

    private val _dynamicContentResponse = MutableLiveValue<Any>()
    val dynamicContentResponse: LiveData<Any> = _dynamicContentResponse
    
    private val _sslConfigResponse = MutableLiveValue<Any>()
    val sslConfigResponse: LiveData<Any> = _sslConfigResponse
    /**
     * LoadingState is published before fetchScreens is awaited, so an observer can show progress
     * until the repository returns.
     */
    fun getDynamicContent() {
        CoroutineLauncher.launch(viewModelScope) {
            _dynamicContentResponse.value = LoadingState
            _dynamicContentResponse.value = repository.fetchScreens()
        }
    }

    val getStateResponse: LiveData<Any>
        get() = _getStateResponse

    /**
     * Fetches the SSL configuration and updates [sslConfigResponse]
     */
    fun getSslRemoteConfig() {
        CoroutineLauncher.launch(viewModelScope) {
            _sslConfigResponse.value = LoadingState
            _sslConfigResponse.value = repository.fetchSslConfig()
        }
    }

    /**
     * requestId may be null and is passed unchanged to fetchCustomerState, and this class does no
     * check on it.
     */
    fun getState(requestId: String?) {
        CoroutineLauncher.launch(viewModelScope) {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = repository.fetchCustomerState(requestId)
        }
    }

    /**
     * Get update app response observable
     */
    val updateAppResponse: LiveData<Any>
        get() = _updateAppResponse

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
     * Calls fetchAppVersion and updates [updateAppResponse]
     */
    fun updateAppMessage() {
        CoroutineLauncher.launch(viewModelScope) {
            _updateAppResponse.value = LoadingState
            _updateAppResponse.value = repository.fetchAppVersion()
        }
    }

    /**
     * Updates the customer work flow
     * Updates [updateCustomerWorkFlowResponse] with the result
     */
    fun updateCustomerWorkFlow(requestId: String?) {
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
        // The message is forwarded as is alongside requestId, and it is the repository's result,
        // not the message, that lands in updateErrorMessageResponse.
        CoroutineLauncher.launch(viewModelScope) {
            _updateErrorMessageResponse.value = LoadingState
            _updateErrorMessageResponse.value = repository.reportWorkflowModuleError(requestId, message)
        }
    }
}
