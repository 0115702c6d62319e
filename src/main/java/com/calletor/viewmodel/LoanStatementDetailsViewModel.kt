/*
 * Loads the details of one loan, identified by a request id and a loan id. The field is set to
 * LoadingState.Loading before the call and then to the repository result.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class LoanStatementDetailsViewModel(private val repository: ApiRepository) : BaseViewModel() {
    private val _loanDetailsResponse = MutableLiveValue<Any?>()
    val loanDetailsResponse : LiveData<Any?>
        get() = _loanDetailsResponse

    /**
     * Only requestId is forced non-null (a null throws NullPointerException), while loanId is
     * passed on even when null.
     */
    fun getLoanDetails(requestId : String?,loanId: String?){
        viewModelScope.launch {
            _loanDetailsResponse.value = LoadingState.Loading
            _loanDetailsResponse.value = repository.fetchLoanHistoryById(requestId!!, loanId)
        }
    }
}
