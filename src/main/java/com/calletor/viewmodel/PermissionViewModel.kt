/*
 * Holds four observable values for the UI layer and the actions that fill them. getState,
 * updateCustomerLocation and updateErrorMessage each launch a coroutine in viewModelScope. Each
 * posts LoadingState first, then posts the repository's return value unchanged, so observers
 * receive Any? and must check for LoadingState themselves. openUrl is written directly by
 * setOpenUrl and resetUrl, with no repository call. Repeated calls to one action can overlap, and
 * whichever finishes last leaves its value.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.UpdateLocationUpdateRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch

class PermissionViewModel(private val repository: ApiRepository) : BaseViewModel() {

    /**
     * Each private mutable holder is exposed only through a LiveData getter below, so outside code
     * can observe these values but not write them.
     */
    private val _getStateResponse: MutableLiveValue<Any?> = MutableLiveValue()
    private val _openUrl: MutableLiveValue<Any?> = MutableLiveValue()
    private val _updateCustomerLocationResponse: MutableLiveValue<Any?> = MutableLiveValue()
    private val _updateErrorMessageResponse: MutableLiveValue<Any?> = MutableLiveValue()

    val getStateResponse: LiveData<Any?>
        get() = _getStateResponse
    val openUrl: LiveData<Any?>
        get() = _openUrl
    val updateCustomerLocationResponse: LiveData<Any?>
        get() = _updateCustomerLocationResponse
    val updateErrorMessageResponse: LiveData<Any?>
        get() = _updateErrorMessageResponse

    fun getState(requestId: String?) {
        viewModelScope.launch {
            _getStateResponse.value = LoadingState
            val response: Any? =
                repository.fetchCustomerState(requestId)
            _getStateResponse.value = response
        }
    }

    /**
     * Sets null so that a later observer of openUrl receives no URL; observers need to handle null
     * here.
     */
    fun resetUrl() {
        _openUrl.value = null
    }

    fun setOpenUrl(url: String) {
        _openUrl.value = url
    }

    fun updateCustomerLocation(
        requestId: String?,
        request: UpdateLocationUpdateRequest
    ) {
        viewModelScope.launch {
            _updateCustomerLocationResponse.value = LoadingState
            val response: Any? =
                repository.logInitialAppPermission(requestId, request)
            _updateCustomerLocationResponse.value = response
        }
    }

    fun updateErrorMessage(requestId: String?, message: String) {
        viewModelScope.launch {
            _updateErrorMessageResponse.value = LoadingState
            val response: Any? =
                repository.reportWorkflowModuleError(requestId, message)
            _updateErrorMessageResponse.value = response
        }
    }
}
