/*
 * Backs PAN verification in the same workflow: getState, updateErrorMessage and updatePAN each
 * launch a coroutine, publish a loading marker and then hand the repository reply to
 * ResultDispatcher.postResult together with the target live value. Unlike the OTP view models, the
 * loading marker here is wrapped in a StateEvent, so observers of these values receive a
 * StateEvent rather than a bare LoadingState.Loading.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.UpdatePANRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.BundleFactory as ResultDispatcher
import com.alvatia.public_classes.Event as StateEvent
import com.alvatia.public_classes.ViewModelScopeKt

class PanVerificationViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _updatePANResponse =  MutableLiveValue<Any?>()
    val updatePANResponse: LiveData<Any?> get() = _updatePANResponse

    private val _getStateResponse =  MutableLiveValue<Any?>()
    val getStateResponse: LiveData<Any?> get() = _getStateResponse

    private val _updateErrorMessageResponse =  MutableLiveValue<Any?>()
    val updateErrorMessageResponse: LiveData<Any?> get() = _updateErrorMessageResponse

    fun getState(requestId: String?){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _getStateResponse.setValue(StateEvent(LoadingState.Loading))
            val response = otpRepository.fetchCustomerState(requestId)
            // The reply is not written directly: postResult receives both the reply and the live
            // value, so what observers get after loading is decided there.
            ResultDispatcher.postResult(response, _getStateResponse)
        }
    }

    fun updateErrorMessage(requestId: String?, message: String){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _updateErrorMessageResponse.setValue(StateEvent(LoadingState.Loading))
            val response = otpRepository.reportWorkflowModuleError(requestId, message)
            ResultDispatcher.postResult(response, _updateErrorMessageResponse)
        }
    }

    fun updatePAN(token:String, request: UpdatePANRequest){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            _updatePANResponse.setValue(StateEvent(LoadingState.Loading))
            // The token goes to fetchPan alongside the request, and the outcome is still published
            // under updatePANResponse.
            val response = otpRepository.fetchPan(token, request)
            ResultDispatcher.postResult(response, _updatePANResponse)
        }
    }
}
