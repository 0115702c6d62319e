/*
 * Drives the selfie step by reading the customer's state, scoring a face match, recording the
 * selfie score and reporting module errors, each on its own observable stream. Every method
 * launches a coroutine in viewModelScope, posts a loading marker first and then the repository's
 * reply. The face-match and selfie-score streams wrap the marker in Resource and hand the reply to
 * BundleFactory.handleResult. The state and error streams post a bare LoadingState.Loading and the
 * raw reply, so observers must expect a different shape on each kind of stream.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.FaceMatchScoreRequest
import com.calletor.models.SelfieScoreRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class SelfieViewModel(private val otpRepository: ApiRepository) :BaseViewModel() {

    private val _initiateFaceMatchResponse = MutableLiveValue<Any>()
    private val _updateFaceMatchScoreResponse =  MutableLiveValue<Any>()
    private val _getStateResponse = MutableLiveValue<Any>()
    private val _updateErrorMessageResponse =  MutableLiveValue<Any>()

    val getStateResponse: LiveData<Any> get() = _getStateResponse
    val initiateFaceMatchResponse: LiveData<Any> get() = _initiateFaceMatchResponse
    val updateFaceMatchScoreResponse: LiveData<Any> get() = _updateFaceMatchScoreResponse

    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.setValue(LoadingState.Loading)
            val response = otpRepository.fetchCustomerState(requestId)
            _getStateResponse.setValue(response)
        }
    }

    /**
     * This takes an explicit authToken rather than a requestId. The reply is not set directly; it
     * is passed with the target stream to BundleFactory.handleResult, which decides what gets
     * posted.
     */
    fun fetchFaceMatchScore(authToken: String,request: FaceMatchScoreRequest ) {
        viewModelScope.launch {
            _initiateFaceMatchResponse.setValue(Resource(LoadingState.Loading))
            val response = otpRepository.scoreFaceMatch(authToken,request)
            BundleFactory.handleResult(response, _initiateFaceMatchResponse)
        }
    }

    fun updateSelfieScore(requestId: String?, getSelfieScore: SelfieScoreRequest ){
        viewModelScope.launch {
            _updateFaceMatchScoreResponse.setValue(Resource(LoadingState.Loading))
            val response = otpRepository.captureSelfie(requestId, getSelfieScore)
            BundleFactory.handleResult(response, _updateFaceMatchScoreResponse)
        }
    }

    /**
     * This follows the same Loading-then-reply sequence as getState. A coroutine cancelled because
     * the ViewModel was cleared never posts its reply.
     */
    fun updateErrorMessage(requestId: String?, message: String){
        viewModelScope.launch {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            val response = otpRepository.reportWorkflowModuleError(requestId, message)
            _updateErrorMessageResponse.setValue(response)
        }

    }

}
