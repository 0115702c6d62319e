/*
 * Runs the loan summary screen's server calls and exposes each result as an observable value. Each
 * request method launches a coroutine in viewModelScope, first posts a loading marker to its own
 * channel, then posts what the ApiRepository call produces. The KFA and sanction-letter calls wrap
 * the loading marker in Resource and pass the result to BundleFactory.handleResult. The others
 * post raw values, so observers of different channels receive different types. The URL channel is
 * set and cleared directly, with no coroutine.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.LoanSummaryRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.Resource
import kotlinx.coroutines.launch

class LoanSummaryViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    /**
     * Each backing MutableLiveValue is private and typed Any, so only this class writes to it,
     * while the screen reads the read-only LiveData beside it.
     */
    private val _initiateSansionLetterResponse = MutableLiveValue<Any>()
    val initiateSansionLetterResponse: LiveData<Any> get() = _initiateSansionLetterResponse
    private val _initiateKFAResponse = MutableLiveValue<Any>()
    val initiateKFAResponse: LiveData<Any> get() = _initiateKFAResponse
    private val _openUrl = MutableLiveValue<Any>()
    val openUrl: LiveData<Any> get() = _openUrl
    private val _initiateAcceptanceResponse = MutableLiveValue<Any>()
    val initiateAcceptanceResponse: LiveData<Any> get() = _initiateAcceptanceResponse
    private val _getStateResponse = MutableLiveValue<Any>()
    val getStateResponse: LiveData<Any> get() = _getStateResponse
    private val _updateErrorMessageResponse = MutableLiveValue<Any>()
    val updateErrorMessageResponse: LiveData<Any> get() = _updateErrorMessageResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            // Loading is posted before the request so an observer sees the pending state first;
            // both writes run in one coroutine, so the result always comes after it.
            _getStateResponse.setValue(LoadingState.Loading)
            _getStateResponse.setValue(otpRepository.fetchCustomerState(requestId))
        }
    }

    fun initiateAcceptanceLetter(
        token: String,
        loanSummaryRequest: LoanSummaryRequest
    ) {
        viewModelScope.launch {
            _initiateAcceptanceResponse.setValue(LoadingState.Loading)
            val response =
                otpRepository.acceptLoanOffer(token, loanSummaryRequest)
            _initiateAcceptanceResponse.setValue(response)
        }
    }

    fun initiateKFA(
        token: String, loanSummaryRequest: LoanSummaryRequest
    ) {
        viewModelScope.launch {
            // Unlike getState, this wraps the loading marker in Resource, so this channel carries
            // Resource values while loading.
            _initiateKFAResponse.setValue(Resource(LoadingState.Loading))
            val apiResult = otpRepository.viewKeyFactStatement(
                token, loanSummaryRequest
            )

            // The result is not posted directly; handleResult receives the target channel and
            // decides what is written to it.
            BundleFactory.handleResult(apiResult, _initiateKFAResponse)
        }
    }

    fun initiateSansionLetter(
        token: String, loanSummaryRequest: LoanSummaryRequest
    ) {
        viewModelScope.launch {
            _initiateSansionLetterResponse.setValue(Resource(LoadingState.Loading))
            val apiResult = otpRepository.viewSanctionLetter(
                token, loanSummaryRequest
            )

            BundleFactory.handleResult(apiResult, _initiateSansionLetterResponse)
        }
    }

    /**
     * Passes the message and a possibly null requestId unchanged to the repository and posts the
     * returned value.
     */
    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.setValue(LoadingState.Loading)
            _updateErrorMessageResponse.setValue(
                otpRepository.reportWorkflowModuleError(
                    requestId,
                    message
                )
            )
        }
    }

    /**
     * Runs on the caller's thread without a coroutine, so the URL is stored at once.
     */
    fun setOpenUrl(url: String) {
        _openUrl.setValue(url)
    }

    fun resetUrl() {

        // Clears the channel with null, so openUrl observers must handle null as well as a String.
        _openUrl.setValue(null)
    }

}
