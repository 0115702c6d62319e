/*
 * Drives the mobile-number step: sendOTP pushes a loading marker and then the repository reply
 * into otpResponse, and openUrl holds a URL that callers set and clear, both exposed read-only.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import com.calletor.models.MobileNumberRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import com.alvatia.public_classes.ViewModelScopeKt

class MobileNumberViewModel(private val otpRepository: ApiRepository) : BaseViewModel() {

    private val _otpResponse =  MutableLiveValue<Any?>()
    val otpResponse: LiveData<Any?> get() = _otpResponse

    private val _openUrl =  MutableLiveValue<String?>()
    val openUrl: LiveData<String?> get() = _openUrl

    fun sendOTP(request: MobileNumberRequest){
        CoroutineLauncher.launch(ViewModelScopeKt.viewModelScope(this)) {
            // Observers see Loading first, then the reply from initiateOtp replaces it in the same
            // value.
            _otpResponse.setValue(LoadingState.Loading)
            _otpResponse.setValue(otpRepository.initiateOtp(request))
        }
    }

    fun resetUrl(){
        // Null is the cleared state, and observers of openUrl receive it like any other value.
        _openUrl.setValue(null)
    }

    fun setOpenUrl(url: String){
        _openUrl.setValue(url)
    }
}
