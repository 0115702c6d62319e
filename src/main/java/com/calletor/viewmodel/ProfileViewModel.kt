/*
 * Exposes two independent server lookups to the UI, the in-app web URL list and the customer
 * profile, each as a read-only LiveData backed by a private mutable holder. Each fetch method
 * publishes LoadingState, calls the repository inside viewModelScope, then publishes the ApiResult
 * it returns, so observers see loading before the outcome.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.Customer
import com.calletor.models.WebUrl
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class ProfileViewModel(
  private val repository: ApiRepository) : BaseViewModel() {

  private val _getInAppURLsResponse = MutableLiveValue<ApiResult<List<WebUrl>>>()
  val getInAppURLsResponse: LiveData<ApiResult<List<WebUrl>>> get() = _getInAppURLsResponse
  /**
   * Overlapping calls run as separate coroutines, and whichever finishes last leaves its result in
   * the holder.
   */
  fun getInAppURLs(requestId: String?) {
    viewModelScope.launch {
      _getInAppURLsResponse.value = LoadingState
      val result = repository.fetchInAppWebUrls(requestId)
      _getInAppURLsResponse.setValue(result)
    }
  }

  private val _getCustomerProfileResponse = MutableLiveValue<ApiResult<Customer>>()
  val getCustomerProfileResponse: LiveData<ApiResult<Customer>> get() = _getCustomerProfileResponse
  fun getCustomerProfile(requestId: String?) {
    viewModelScope.launch {
      _getCustomerProfileResponse.value = LoadingState
      val result = repository.fetchCustomerProfile(requestId)
      _getCustomerProfileResponse.setValue(result)
    }
  }
}
