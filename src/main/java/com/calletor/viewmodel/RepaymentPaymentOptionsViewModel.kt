/*
 * Starts a payment through the repository and exposes its progress and outcome as LiveData.
 * initiatePayment publishes LoadingState, then either the repository's result or an ErrorState
 * built from a caught exception, so the LiveData leaves loading whether the call returns or throws
 * an Exception.
 */
package com.calletor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.calletor.models.PayInInfoData
import com.calletor.models.PayInRequest
import com.alvatia.public_classes.ApiRepository
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BaseViewModel
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.MutableLiveValue
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

class RepaymentPaymentOptionsViewModel(
  private val repository: ApiRepository) : BaseViewModel() {

  // --- State for Payment Initiation Response ---
  private val _payInResponse = MutableLiveValue<ApiResult<PayInInfoData>>()
  val payInResponse: LiveData<ApiResult<PayInInfoData>> get() = _payInResponse

  /**
   * Initiates the payment process by calling the repository.
   * @param authToken The authentication token.
   * @param request The PayInRequest object containing all payment details.
   */
  fun initiatePayment(authToken: String, request: PayInRequest) {
    viewModelScope.launch {
      _payInResponse.value = LoadingState
      // Catch order matters: IOExceptions and HTTP errors get specific messages before the general
      // Exception branch, so a 503 response becomes "Server error (503). Please try again."
      val result: ApiResult<PayInInfoData> = try {
        repository.initiatePayIn(authToken, request) as ApiResult<PayInInfoData>
      } catch (e: IOException) {
        ErrorState("No internet connection. Please check your network.")
      } catch (e: HttpException) {
        ErrorState("Server error (${e.code()}). Please try again.")
      } catch (e: Exception) {
        // Falls back to a fixed text when the exception has no localized message.
        ErrorState(e.localizedMessage ?: "Something went wrong")
      }
      _payInResponse.value = result
    }
  }
}
