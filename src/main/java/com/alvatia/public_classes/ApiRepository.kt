/*
 * Wraps each remote call the app makes in a suspend function that catches any Exception and
 * returns either an ApiSuccess holding the response body or an ApiError holding a message, the raw
 * error body and the HTTP status code. Every method follows the same path: make the service call,
 * test for success, and on failure try to read a responseMessage field from the JSON error body,
 * falling back to a generic message when that read fails. In every method except fetchSslConfig,
 * those parse failures are reported to Sentry with the stored userId attached. Because each method
 * is declared to return Any, callers must check which wrapper type they received. A few calls also
 * pass the response headers, converted to a map, into ApiSuccess.
 */
package com.alvatia.public_classes

import com.calletor.models.AaRedirectCallbackRequest
import com.calletor.models.AccountRequest
import com.calletor.models.ConfirmAadhaarwithOTPRequest
import com.calletor.models.ConfirmAadharOTPRequest
import com.calletor.models.ConfirmPanRequest
import com.calletor.models.ExistingAccount
import com.calletor.models.FaceMatchScoreRequest
import com.calletor.models.FetchAadharRequest
import com.calletor.models.FullRequest
import com.calletor.models.LoanHistoryRequest
import com.calletor.models.LoanSummaryRequest
import com.calletor.models.MobileNumberRequest
import com.calletor.models.OtpVerifyRequest
import com.calletor.models.PayInRequest
import com.calletor.models.PayInResponseModel
import com.calletor.models.SelectedInstituteRequest
import com.calletor.models.SelfieScoreRequest
import com.calletor.models.SubmitDocumentOTP
import com.calletor.models.SubmitOTPRequest
import com.calletor.models.UpdateLocationUpdateRequest
import com.calletor.models.UpdatePANRequest

import io.sentry.Sentry
import io.sentry.protocol.User

import org.json.JSONObject

/**
 * Holds the three service clients. apiService serves every endpoint except two: fetchAppVersion
 * uses versionApiService and fetchSslConfig uses sslConfigApiService. The repository keeps no
 * other state, so each method call is independent of earlier ones and nothing is cached between
 * retries.
 */
class ApiRepository(
    private val apiService: ApiService,
    private val versionApiService: AppVersionService,
    private val sslConfigApiService: SslConfigService
) {




    /**
     * Sends the loan offer acceptance for loanId with a LoanSummaryRequest body and maps the
     * outcome. A null loanId skips the network call entirely. In that case response stays null,
     * the success test fails, errorBody is null and the JSON parse throws. The failure is then
     * reported to Sentry, and the caller receives ApiError("Something went wrong", null, null)
     * rather than an exception.
     */
    suspend fun acceptLoanOffer(loanId: String?, request: LoanSummaryRequest): Any {
        return try {
            // let runs only for a non-null loanId; otherwise response is null, and the else branch
            // handles that as a failure.
            val response = loanId?.let {
                apiService.acceptLoanOffer(
                    it,
                    request
                )
            }
            // Comparing to true sends both a null response and an unsuccessful status into the
            // else branch, so one error path covers both.
            if (response?.isSuccessful == true) {
                // A successful response with no body makes !! throw; the outer catch then turns
                // that into an ApiError that carries only a message.
                ApiSuccess(response.body()!!)
            } else {
                // The body is read once here and reused both for parsing and as the raw text
                // handed to ApiError.
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    // getString throws when the body is null, is not JSON, or lacks
                    // responseMessage. For example, an HTML page returned with status 502 lands in
                    // the catch below, and the caller sees "Something went wrong" with code 502.
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    // The wrapped exception records the endpoint label, the status code and the
                    // parser's message, and keeps the original exception as its cause, so the
                    // Sentry event shows which call failed and why.
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan-offer/acceptance, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    // Reporting sits in its own try, so a failure to read preferences or to send
                    // the event cannot replace the fallback message with an exception.
                    try {
                        // userId is read at report time, so the event carries whichever user id is
                        // stored when the failure happens.
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        // The scope callback sets the user for this captured event.
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                // The error keeps the raw body and the status code alongside the message, so
                // callers can inspect server detail beyond responseMessage.
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Reached for network failures and for exceptions thrown inside the try, such as a
            // null success body; this path sends no Sentry report.
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches loan details for loanId using the same mapping as acceptLoanOffer. A null loanId
     * produces a reported "Something went wrong" error with no status code instead of a thrown
     * exception.
     */
    suspend fun getLoanDetails(loanId: String?): Any {
        return try {
            val response = loanId?.let { apiService.getLoanDetails(it) }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    // The endpoint label in this message is what separates this handler's Sentry
                    // events from those of the other methods.
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan/get-loan-details, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Starts a pay-in for customerId and, unlike most methods here, checks the success body for
     * null itself, returning a specific error instead of letting !! throw. Its outer catch also
     * reports to Sentry, so exceptions from the call itself are recorded for this endpoint.
     */
    suspend fun initiatePayIn(customerId: String, request: PayInRequest): Any {
        return try {
            val response = apiService.initiatePayIn(customerId, request)
            if (response.isSuccessful) {
                // The body is kept in a nullable local so the null check below can decide the
                // result without forcing it.
                val payInResponse: PayInResponseModel? = response.body()
                if (payInResponse != null) {
                    ApiSuccess(payInResponse)
                } else {
                    // A successful response with no body becomes an error carrying the status
                    // code; for example, a 204 reply gives "Empty response received" with code
                    // 204.
                    ApiError("Empty response received", code = response.code())
                }
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    // Substituting "{}" for a null body and using optString with a default means a
                    // missing body or a missing field yields "Something went wrong" without
                    // throwing. Only a body that is not a JSON object, such as an HTML page,
                    // reaches the catch.
                    JSONObject(errorBody ?: "{}").optString("responseMessage", "Something went wrong")
                } catch (e: Exception) {
                    // This message carries only the endpoint and the cause; the status code still
                    // reaches the caller through the ApiError below.
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: payin/v2/initiate", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // Failures in the call or in building the result are wrapped and reported here before
            // the plain error is returned.
            val apiException = ApiException(e.localizedMessage ?: "Unknown error", "API", null, e)
            try {
                val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
            } catch (ignored: Exception) {
            }
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Requests the sanction letter view for loanId with a LoanSummaryRequest body and passes
     * whatever body comes back into ApiSuccess unchanged. A null loanId follows the skipped-call
     * path described for acceptLoanOffer.
     */
    suspend fun viewSanctionLetter(loanId: String?, request: LoanSummaryRequest): Any {
        return try {
            val response = loanId?.let {
                apiService.viewSanctionLetter(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan-document/view/SANCTION_LETTER, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Calls the move-back endpoint for OKYC authentication for customerId. On success, the result
     * also carries the response headers converted by HeaderUtils.toMap, so callers can read header
     * values next to the body.
     */
    suspend fun moveBackAuthenticateOkyc(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.moveBackAuthenticateOkyc(it)
            }
            if (response?.isSuccessful == true) {
                // Headers are converted only on success; error results carry none.
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:customer/move-back-from/authenticate-okyc, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Same shape as moveBackAuthenticateOkyc but for the PAN confirmation route. Success includes
     * the header map, and a null customerId is reported and returned as a generic error with no
     * status code.
     */
    suspend fun moveBackConfirmPan(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.moveBackConfirmPan(it)
            }
            if (response?.isSuccessful == true) {
                // The header map is built from this successful response before the body is forced,
                // so a null body still throws afterwards and the headers are lost with it.
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:customer/move-back-from/confirm-pan, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends AccountRequest bank details for customerId. The success body is returned without
     * headers, and any failed status whose body has no readable responseMessage is reported under
     * the capture-bank-details label.
     */
    suspend fun captureBankDetails(customerId: String?, request: AccountRequest): Any {
        return try {
            val response = customerId?.let {
                apiService.captureBankDetails(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/capture-bank-details, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }
    /**
     * Asks for a new captcha for customerId and returns the body together with the header map on
     * success. Each call makes a fresh request, so a retry always yields a new ApiSuccess or
     * ApiError.
     */
    suspend fun refreshCaptcha(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.refreshCaptcha(it)
            }
            if (response?.isSuccessful == true) {
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/refresh-captcha, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }
    /**
     * Sends the chosen bankId wrapped in a SelectedInstituteRequest. A null customerId is replaced
     * by an empty string instead of skipping the call, so the request is still sent and the
     * server's reply decides the outcome.
     */
    suspend fun verifySelectedInstituteAa(customerId: String?, bankId: Int): Any {
        return try {
            // Because the call always runs, response is never null here, and the status checks
            // below need no safe calls.
            val response = apiService.verifySelectedInstituteAa(customerId ?: "", SelectedInstituteRequest(bankId))
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-account-aggregator/selected-institute-aa-verification, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Requests an OTP for the mobile number in request. There is no customer id to check, so the
     * only failure paths are an unsuccessful status, a null success body, or an exception from the
     * call.
     */
    suspend fun initiateOtp(request: MobileNumberRequest): Any {
        return try {
            val response = apiService.initiateOtp(request)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: auth/initiate-otp, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends isFiRequested wrapped in AaRedirectCallbackRequest to the account-aggregator redirect
     * callback. As in verifySelectedInstituteAa, a null customerId becomes an empty string and the
     * request is still made.
     */
    suspend fun aaRedirectCallback(customerId: String?, isFiRequested: Boolean): Any {
        return try {
            val response = apiService.aaRedirectCallback(customerId ?: "", AaRedirectCallbackRequest(isFiRequested))
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-account-aggregator/aa-redirect-callback, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Submits the document-signing OTP for loanId. loanId is non-nullable, so Kotlin callers
     * cannot pass null and every call reaches the server.
     */
    suspend fun submitDocSigningOtp(loanId: String, otp: SubmitDocumentOTP): Any {
        return try {
            val response = apiService.submitDocSigningOtp(loanId, otp)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan-document/submit-doc-signing-otp, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends the OtpVerifyRequest to the CKYC submit endpoint for a non-null customerId. The call
     * always runs, so only the status and the body decide the branch.
     */
    suspend fun submitCkycOtp(customerId: String, request: OtpVerifyRequest): Any {
        return try {
            val response = apiService.submitCkycOtp(customerId, request)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:ckyc/submit-otp, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Logs the initial app permission state for customerId using an UpdateLocationUpdateRequest
     * body, the same request type that createCustomerApplication takes. Success returns the header
     * map along with the body.
     */
    suspend fun logInitialAppPermission(customerId: String?, request: UpdateLocationUpdateRequest): Any {
        return try {
            val response = customerId?.let {
                apiService.logInitialAppPermission(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: log-app-consent/initial-app-permission, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends the DigiLocker redirect confirmation for customerId along with the completion flag.
     * Both arguments are forced with !!, so a null in either throws before any request is made.
     * The outer catch then returns a message-only ApiError, and unlike the let-based methods,
     * nothing is reported to Sentry.
     */
    suspend fun digilockerRedirectConfirmation(customerId: String?, isDigiLockerDocumentFetchCompleted: Boolean?): Any {
        return try {
            val response = apiService.digilockerRedirectConfirmation(customerId!!, isDigiLockerDocumentFetchCompleted!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/digilocker-redirect-confirmation, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends errorStep to the workflow-module error endpoint for customerId and returns the body
     * plus the header map on success. A null customerId skips the call and yields the reported
     * generic error.
     */
    suspend fun reportWorkflowModuleError(customerId: String?, errorStep: String): Any {
        return try {
            val response = customerId?.let {
                apiService.reportWorkflowModuleError(
                    it,
                    errorStep
                )
            }
            if (response?.isSuccessful == true) {
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    // {errorStep} in this label is literal text rather than an interpolated value,
                    // so events from different steps share the same message.
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:customer/work-flow-module-error/{errorStep}, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends an UpdatePANRequest to the fetch-pan endpoint for customerId. The result is mapped as
     * in captureBankDetails, with no headers on success.
     */
    suspend fun fetchPan(customerId: String?, request: UpdatePANRequest): Any {
        return try {
            val response = customerId?.let {
                apiService.fetchPan(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: user-kyc/fetch-pan, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends a FullRequest to the personal-details endpoint for customerId. A null id skips the
     * call and surfaces as a reported generic error with a null status code.
     */
    suspend fun submitPersonalDetails(customerId: String?, request: FullRequest): Any {
        return try {
            val response = customerId?.let {
                apiService.submitPersonalDetails(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/personal-details, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends the SelfieScoreRequest to the capture-selfie endpoint for customerId and returns the
     * server's body unchanged inside ApiSuccess, without headers.
     */
    suspend fun captureSelfie(
        customerId: String?,
        request: SelfieScoreRequest
    ): Any {
        return try {
            val response = customerId?.let {
                apiService.captureSelfie(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/capture-selfie, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }
    /**
     * Uses the same null-forcing pattern as digilockerRedirectConfirmation: a null customerId or a
     * null isVkycFetchCompleted throws at !! and becomes an ApiError that is not reported.
     */
    suspend fun vkycRedirectConfirmation(customerId: String?, isVkycFetchCompleted: Boolean?): Any {
        return try {
            val response = apiService.vkycRedirectConfirmation(customerId!!, isVkycFetchCompleted!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/vkyc-redirect-confirmation, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Submits the OTP request and, unlike initiateOtp, also returns the header map with the body
     * on success. Callers that read values from those headers depend on this success branch.
     */
    suspend fun submitOtp(request: SubmitOTPRequest): Any {
        return try {
            val response = apiService.submitOtp(request)
            if (response.isSuccessful) {
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: auth/submit-otp, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends a ConfirmAadhaarwithOTPRequest for customerId. authenticateOkyc takes the similarly
     * named ConfirmAadharOTPRequest, and the two request types are not interchangeable.
     */
    suspend fun confirmAadhaar(
        customerId: String?,
        request: ConfirmAadhaarwithOTPRequest
    ): Any {
        return try {
            val response = customerId?.let {
                apiService.confirmAadhaar(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/confirm-aadhaar, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends a ConfirmPanRequest for customerId and returns only the body on success. By contrast,
     * moveBackConfirmPan takes no body and does return headers.
     */
    suspend fun confirmPan(
        customerId: String?,
        request: ConfirmPanRequest
    ): Any {
        return try {
            val response = customerId?.let {
                apiService.confirmPan(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: user-kyc/confirm-pan, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Creates the customer application using named arguments, so the id and the request bind to
     * their parameters by name even if the service parameter order changes.
     */
    suspend fun createCustomerApplication(customerId: String?, request: UpdateLocationUpdateRequest): Any {
        return try {
            val response = customerId?.let {
                apiService.createCustomerApplication(
                    customerId = it,
                    createCustomerApplicationRequest = request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: customer/create-customer-application, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError( e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Calls the create-customer-workflow endpoint for customerId and returns the header map with
     * the body on success. A null id skips the call and becomes the reported generic error.
     */
    suspend fun createCustomerWorkflow(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.createCustomerWorkflow(
                    customerId = it
                )
            }
            if (response?.isSuccessful == true) {
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:customer/create-customer-workflow, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError( e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Sends emailId for verification. customerId is checked with let, but emailId is forced with
     * !!. So a null customerId gives a reported generic error, while a null emailId with a
     * non-null customerId throws and gives an unreported message-only error.
     */
    suspend fun verifyEmail(customerId: String?, emailId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.verifyEmail(
                    customerId = it,
                    emailId = emailId!!
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:customer/verify-email, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Sends an ExistingAccount body instead of new account details. Its parse-failure label
     * matches the one in captureBankDetails, so the message alone does not show which of the two
     * produced a Sentry event.
     */
    suspend fun captureExistingBankDetails(customerId: String?, request: ExistingAccount): Any {
        return try {
            val response = customerId?.let {
                (apiService).captureExistingBankDetails(
                    customerId = it,
                    request = request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/capture-bank-details, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError( e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Calls the given url through apiService and maps the result the same way as the named
     * endpoints. A null url throws at !! and becomes an unreported ApiError. Because the url comes
     * from the caller, the Sentry label carries no endpoint name.
     */
    suspend fun callUnlabeledApi(url :String?): Any {
        return try {
            val response = apiService.callUnlabeledApi(url!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:, responseCode:${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Passes customerId to the service even when it is null, leaving its handling there. Success
     * also requires a non-null body, so an empty successful response goes to the else branch
     * instead of throwing at !!.
     */
    suspend fun scoreFaceMatch(customerId: String?, request: FaceMatchScoreRequest): Any {
        return try {
            val response = apiService.scoreFaceMatch(customerId = customerId, request = request)
            // An empty successful body reaches the else branch with its success status code, so
            // the resulting ApiError can carry a 2xx code.
            if (response.isSuccessful && response.body() != null) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    // Using an empty string for a null body still makes JSONObject throw, which
                    // gives the reported "Something went wrong" result.
                    JSONObject(errorBody ?: "").getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/face-match/score, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // Safe fallback for network / parse errors
            ApiError(e.localizedMessage ?: "Network error")
        }
    }

    /**
     * Asks the server to generate a document-signing OTP for loanId. Only loanId is passed, and
     * since it is non-nullable, the request always goes out.
     */
    suspend fun generateDocSigningOtp(loanId: String): Any {
        return try {
            val response = apiService.generateDocSigningOtp(loanId)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan-document/generate-doc-signing-otp, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches the bank accounts for customerId. The id is forced with !!, so a null never reaches
     * the service and instead yields an ApiError that is not reported.
     */
    suspend fun fetchBankAccounts(customerId: String?): Any {
        return try {
            val response = apiService.fetchBankAccounts(customerId!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:/customer/bank-accounts, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches the bank list for a non-nullable customerId, so every call reaches the server and
     * failures come only from the status, the body or the transport.
     */
    suspend fun fetchBanks(customerId: String): Any {
        return try {
            val response = apiService.fetchBanks(customerId)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:banks, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches the profile for customerId, forcing it non-null, and returns the body unchanged
     * inside ApiSuccess; reading its fields is left to the caller.
     */
    suspend fun fetchCustomerProfile(customerId: String?): Any {
        return try {
            val response = apiService.fetchCustomerProfile(customerId!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:/customer/profile, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches screen content from the public static-content endpoint. It takes no arguments, so
     * the only inputs are the service and the server's reply.
     */
    suspend fun fetchScreens(): Any {
        return try {
            val response = apiService.fetchScreens()
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error, apiEndPoint: public-static-content/screens, responseCode: ${response.code()}, cause: ${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches the in-app web URL content for customerId. The id is forced with !!, so a null
     * throws before the call and becomes an unreported error.
     */
    suspend fun fetchInAppWebUrls(customerId: String?): Any {
        return try {
            val response = apiService.fetchInAppWebUrls(customerId!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:/static-content/get-data/IN_APP_WEB_URLS, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Fetches the history of one loan. Both ids are forced, so a null in either throws before the
     * call. loanId is interpolated into the Sentry label, so for loanId "L1" the message names
     * /loan/history/L1.
     */
    suspend fun fetchLoanHistoryById(customerId: String?, loanId: String?): Any {
        return try {
            val response = apiService.fetchLoanHistoryById(customerId!!, loanId!!)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:/loan/history/${loanId}, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Sends a LoanHistoryRequest for customerId. Unlike fetchLoanHistoryById, its label includes
     * no id, so events from different customers or loans share the same message.
     */
    suspend fun fetchLoanHistory(customerId: String, request: LoanHistoryRequest): Any {
        return try {
            val response = apiService.fetchLoanHistory(customerId, request)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan/history, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches the PERSONAL_DETAILS static content for customerId and skips the call when the id is
     * null, which leads to a reported generic error with no status code.
     */
    suspend fun fetchPersonalDetailsContent(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.fetchPersonalDetailsContent(
                    customerId = it
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:static-content/get-data/PERSONAL_DETAILS, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Fetches the SSL configuration through its own service. Success requires a non-null body. It
     * is the only method here that neither reads PreferenceStore nor reports parse failures to
     * Sentry; it falls back to a message built from the status code instead.
     */
    suspend fun fetchSslConfig(): Any {
        return try {
            val response = sslConfigApiService.fetchSslConfig()
            if (response.isSuccessful && response.body() != null) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                // For example, a 503 with an HTML body fails this parse and yields a message
                // ending in "(503)". An empty successful body also lands here, carrying its 2xx
                // code.
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    "SSl config fetch failed (${response.code()})"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // A transport failure here has no status code, only the exception message or this
            // fixed default.
            ApiError(e.localizedMessage ?: "SSL config network error")
        }
    }

    /**
     * Fetches the customer state and returns it with the header map on success. A null customerId
     * skips the call and leads to the reported generic error.
     */
    suspend fun fetchCustomerState(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.fetchCustomerState(customerId = it)
            }
            if (response?.isSuccessful == true) {
                val headers = HeaderUtils.toMap(response.headers())
                ApiSuccess(response.body()!!, headers)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint: customer/state, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError( e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Requests a CKYC OTP for a non-null customerId, which is the only argument passed to the
     * service, so the request is always sent.
     */
    suspend fun getCkycOtp(customerId: String): Any {
        return try {
            val response = apiService.getCkycOtp(customerId)
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:ckyc/get-otp, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends a ConfirmAadharOTPRequest to the OKYC authentication endpoint for customerId using
     * named arguments. Success returns only the body, without headers.
     */
    suspend fun authenticateOkyc(
        customerId: String?,
        request: ConfirmAadharOTPRequest
    ): Any {
        return try {
            val response = customerId?.let {
                apiService.authenticateOkyc(customerId = it,request = request)
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/authenticate-okyc, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Sends a FetchAadharRequest to the init-kyc endpoint for customerId. A null id skips the
     * call, and the caller receives a reported ApiError with a null status code.
     */
    suspend fun initKyc(customerId: String?, request: FetchAadharRequest): Any {
        return try {
            val response = customerId?.let {
                apiService.initKyc(customerId = it, request = request)
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:user-kyc/init-kyc, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }


    /**
     * Requests the loan agreement view for loanId. Unlike viewSanctionLetter and
     * viewKeyFactStatement, it sends no LoanSummaryRequest, only the id.
     */
    suspend fun viewLoanAgreement(loanId: String?): Any {
        return try {
            val response = loanId?.let {
                apiService.viewLoanAgreement(
                    it
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan-document/view/LOAN_AGREEMENT, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }

    /**
     * Fetches the app version through versionApiService, the only place that service is used.
     * Parse failures are still reported to Sentry with the userId read from PreferenceStore.
     */
    suspend fun fetchAppVersion(): Any {
        return try {
            val response = versionApiService.fetchAppVersion()
            if (response.isSuccessful) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:auth/app-version, responseCode: ${response.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Same shape as viewSanctionLetter, but for the key fact statement document. A null loanId
     * skips the call and yields the reported generic error, while a successful body is returned
     * unchanged.
     */
    suspend fun viewKeyFactStatement(loanId: String?, request: LoanSummaryRequest): Any {
        return try {
            val response = loanId?.let {
                apiService.viewKeyFactStatement(
                    it,
                    request
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan-document/view/KEY_FACT_STATEMENT, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            ApiError(e.localizedMessage ?: "Unknown error")
        }
    }

    /**
     * Fetches disbursal details keyed by customerId and returns the body without headers. A null
     * id skips the call and surfaces as a reported "Something went wrong" error with no status
     * code.
     */
    suspend fun fetchDisbursalDetails(customerId: String?): Any {
        return try {
            val response = customerId?.let {
                apiService.fetchDisbursalDetails(
                    customerId = it
                )
            }
            if (response?.isSuccessful == true) {
                ApiSuccess(response.body()!!)
            } else {
                val errorBody = response?.errorBody()?.string()
                val errorMessage = try {
                    JSONObject(errorBody).getString("responseMessage")
                } catch (e: Exception) {
                    val apiException = ApiException("Failed to parse error response, apiEndPoint:loan/get-disbursal-details, responseCode: ${response?.code()}, cause:${e.localizedMessage}", "API", null, e)
                    try {
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(apiException) { scope -> scope.user = User().apply { id = userId } }
                    } catch (ignored: Exception) {
                    }
                    "Something went wrong"
                }
                ApiError(errorMessage, errorBody, response?.code())
            }
        } catch (e: Exception) {
            // Safe fallback - emit plain error instead of crashing app
            ApiError(e.localizedMessage ?: "Unknown error")

        }
    }
}
