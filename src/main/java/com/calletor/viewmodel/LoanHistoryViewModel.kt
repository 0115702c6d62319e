/*
 * Loads a customer's loan history for a request and publishes it in one observable field. That
 * field first holds LoadingState.Loading and then the untyped repository result, so observers must
 * check the type.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.LoanHistoryRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class LoanHistoryViewModel(private val repository: ApiRepository) : BaseViewModel(){

    private val _loanHistoryResponse = MutableLiveValue<Any?>()
    val loanHistoryResponse : LiveData<Any?>
        get() = _loanHistoryResponse

    /**
     * requestId must not be null, because the !! throws NullPointerException inside the coroutine
     * before the repository is called.
     */
    fun getLoanHistory(requestId : String?,request : LoanHistoryRequest){
        viewModelScope.launch {
            _loanHistoryResponse.value = LoadingState.Loading
            _loanHistoryResponse.value = repository.fetchLoanHistory(requestId!!, request)
        }
    }

}
