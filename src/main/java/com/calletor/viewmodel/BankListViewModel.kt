/*
 * Publishes customer state, existing bank account capture and workflow error reports through three
 * separate nullable streams. Each method writes a loading marker before the repository result,
 * inside a viewModelScope coroutine. In the capture flow, the loading marker is wrapped in Event
 * and the response goes through postResult rather than direct assignment.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.ExistingAccount
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.Event
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.postResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class BankListViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _initiatePannydropResponse = MutableLiveValue<Any?>()
    private val _getStateResponse = MutableLiveValue<Any?>()
    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()

    val getStateResponse: LiveData<Any?> get() = _getStateResponse
    val initiatePannydropResponse: LiveData<Any?>
        get() = _initiatePannydropResponse
    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState
            _getStateResponse.value = otpRepository.fetchCustomerState(requestId)
        }
    }

    /**
     * The token and the ExistingAccount go straight to captureExistingBankDetails. Observers of
     * initiatePannydropResponse receive an Event for the loading value, not bare LoadingState.
     */
    fun initiatePanny(token: String, pannyRequest: ExistingAccount) {
        viewModelScope.launch {
            _initiatePannydropResponse.value = Event(LoadingState)
            val response = otpRepository.captureExistingBankDetails(token, pannyRequest)
            postResult(response, _initiatePannydropResponse)
        }
    }

    /**
     * This follows the same loading-then-result order as getState, and a null requestId is
     * forwarded as is.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState
            _updateErrorMessageResponse.value = otpRepository.reportWorkflowModuleError(requestId, message)
        }
    }
}
