/*
 * Tracks four request calls for the view, each with a private mutable holder that observers read
 * through a LiveData getter. Every public method starts a coroutine in viewModelScope and pushes a
 * loading marker into its holder before the repository result, so observers see two values per
 * call in that order. Because each holder is typed Any?, observers must tell the marker apart from
 * the result themselves.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.AccountRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class PannydropViewModel(
    private val otpRepository: ApiRepository
):BaseViewModel(){
    /**
     * Unlike the other holders, this one receives a Resource-wrapped marker and whatever
     * BundleFactory.handleResult sends into it.
     */
    private val _initiatePannydropResponse = MutableLiveValue<Any?>()
    val initiatePannydropResponse: LiveData<Any?>
        get() = _initiatePannydropResponse

    private val _getStateResponse = MutableLiveValue<Any?>()
    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse

    private val _updateErrorMessageResponse = MutableLiveValue<Any?>()
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

    private val _getBankResponse = MutableLiveValue<Any?>()
    val getBankResponse: LiveData<Any?>
        get() = _getBankResponse


    fun getBankList(token: String){
        viewModelScope.launch {
            // The marker and the result share one holder, so the result replaces the marker once
            // the fetch returns.
            _getBankResponse.setValue(LoadingState.Loading)
            _getBankResponse.setValue(otpRepository.fetchBanks(token))
        }
    }

    /**
     * A null requestId is passed to the repository unchanged.
     */
    fun getState(requestId: String?){
        viewModelScope.launch {
            _getStateResponse.setValue(LoadingState.Loading)
            _getStateResponse.setValue(otpRepository.fetchCustomerState(requestId))
        }
    }

    fun initiatePanny(token: String, pannyRequest: AccountRequest){
        viewModelScope.launch {
            // The marker is wrapped in Resource here, so an observer checking for a bare
            // LoadingState.Loading will not match it on this holder.
            _initiatePannydropResponse.setValue(Resource(LoadingState.Loading))
            val ft=otpRepository.captureBankDetails(token,pannyRequest)
            // Publishes the repository result into the response holder
            BundleFactory.handleResult(ft,_initiatePannydropResponse)

        }
    }


    /**
     * The message is sent as given, with no checks in this class.
     */
    fun updateErrorMessage(requestId: String?, message: String){
        viewModelScope.launch {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            _updateErrorMessageResponse.setValue(otpRepository.reportWorkflowModuleError(requestId,message))
        }
    }
}
