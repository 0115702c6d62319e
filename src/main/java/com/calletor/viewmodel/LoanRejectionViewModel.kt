/*
 * Fetches a list of alternate apps with a token. Observers of alternateAppsResponse see
 * LoadingState.Loading first and then the untyped repository result.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class LoanRejectionViewModel(private val repository: ApiRepository) : BaseViewModel() {

    private val _alternateAppsResponse = MutableLiveValue<Any?>()
    val alternateAppsResponse : LiveData<Any?>
        get() = _alternateAppsResponse

    /**
     * The token is passed on as is, even when null, and each call launches a new coroutine without
     * cancelling earlier ones.
     */
    fun loadApps(token: String?){
        viewModelScope.launch {
            _alternateAppsResponse.value = LoadingState.Loading
            _alternateAppsResponse.value = repository.callUnlabeledApi(token)
        }
    }

}
