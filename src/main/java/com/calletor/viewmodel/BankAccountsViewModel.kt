/*
 * Fetches bank accounts for a request id into one observable stream. The stream gets LoadingState
 * before the repository result, inside a coroutine tied to viewModelScope.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class BankAccountsViewModel(private val repository: ApiRepository) : BaseViewModel() {

    private val _getBankAccountsResponse = MutableLiveValue<Any>()

    val getBankAccountsResponse: LiveData<Any> get() = _getBankAccountsResponse


    /**
     * A null requestId is passed to the repository unchanged, and overlapping calls leave
     * whichever result arrives last.
     */
    fun getBankDetails(requestId: String?) {
        viewModelScope.launch {
            _getBankAccountsResponse.value = LoadingState
            _getBankAccountsResponse.value = repository.fetchBankAccounts(requestId)
        }
    }

}
