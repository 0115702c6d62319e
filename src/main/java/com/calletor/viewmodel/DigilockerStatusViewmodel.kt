/*
 * Backs a status screen with three independent request flows against ApiRepository: loading the
 * customer state, confirming the redirect and reporting a workflow error. Each method launches in
 * viewModelScope, posts a loading state, awaits the repository and then assigns the result to its
 * own holder, which is exposed as read-only LiveData.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.CustomerState
import com.calletor.models.CustomerStateResponse
import com.calletor.models.PlainResponse
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DigilockerStatusViewmodel(private val repository: ApiRepository) : BaseViewModel() {

  private val _getStateResponse =  MutableLiveValue<Resource<CustomerStateResponse>>()
    val getStateResponse: LiveData<Resource<CustomerStateResponse>> = _getStateResponse

    private val _updateDigilockerStatusResponse =  MutableLiveValue<Resource<CustomerState>>()
    val updateDigilockerStatusResponse: LiveData<Resource<CustomerState>> = _updateDigilockerStatusResponse

    private val _updateErrorMessageResponse =  MutableLiveValue<Resource<PlainResponse>>()
    val updateErrorMessageResponse: LiveData<Resource<PlainResponse>> = _updateErrorMessageResponse


    fun getState(requestId: String?) {
        viewModelScope.launch {
           // Observers see Loading first. If viewModelScope is cancelled before the call returns,
           // they never see a result.
           _getStateResponse.value =  Resource.Loading
            val response = repository.fetchCustomerState(requestId)
           _getStateResponse.value =  response as Resource<CustomerStateResponse>
        }
    }

    fun updateDigilockerStatus(requestId: String?) {
        viewModelScope.launch {
           _updateDigilockerStatusResponse.value =  Resource.Loading
            // The confirmation flag is always true here, so callers cannot send any other value
            // through this method.
            val response = repository.digilockerRedirectConfirmation(requestId, true)
           _updateDigilockerStatusResponse.value =  response as Resource<CustomerState>
        }
    }

    /**
     * Publishes Loading and then the repository's outcome. The message is forwarded unchanged
     * together with the requestId, which can be null.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
           _updateErrorMessageResponse.value =  Resource.Loading
            val response = repository.reportWorkflowModuleError(requestId, message)
           _updateErrorMessageResponse.value =  response as Resource<PlainResponse>
        }
    }
}
