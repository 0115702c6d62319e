/*
 * Declares each lending backend endpoint for Retrofit to implement. Relative paths resolve against
 * the base URL the Retrofit instance is built with. Customer calls carry a customerId header,
 * loan-document and most loan calls carry loanId, and bodies are serialised by whatever converter
 * that instance registers. Every method suspends and returns Response, so a non-2xx status arrives
 * as a Response to inspect rather than as an exception, while a network failure is thrown. Callers
 * must check isSuccessful, and the body is null on error statuses.
 */
package com.alvatia.public_classes

import com.calletor.models.AaCallbackResponse
import com.calletor.models.AaRedirectCallbackRequest
import com.calletor.models.AccountRequest
import com.calletor.models.AlternateLoanAppResponse
import com.calletor.models.BankResponse
import com.calletor.models.ConfirmAadhaarwithOTPRequest
import com.calletor.models.ConfirmAadharOTPRequest
import com.calletor.models.ConfirmPanRequest
import com.calletor.models.Customer
import com.calletor.models.CustomerStateResponse
import com.calletor.models.DisbursalDetails
import com.calletor.models.DynamicContentResponse
import com.calletor.models.EmailValidationResponse
import com.calletor.models.BankAccountsResponse
import com.calletor.models.ExistingAccount
import com.calletor.models.FaceMatchScoreRequest
import com.calletor.models.FaceMatchScoreResponse
import com.calletor.models.FetchAadharRequest
import com.calletor.models.FullRequest
import com.calletor.models.GetCKYCOTPResponse
import com.calletor.models.LoanDetailsResposne
import com.calletor.models.LoanDocumentResponse
import com.calletor.models.LoanHistoryRequest
import com.calletor.models.LoanHistoryResponse
import com.calletor.models.LoanMetaDataResponse
import com.calletor.models.LoanRepaymentModel
import com.calletor.models.LoanSummaryRequest
import com.calletor.models.MobileNumberRequest
import com.calletor.models.OtpVerifyRequest
import com.calletor.models.PayInRequest
import com.calletor.models.PayInResponseModel
import com.calletor.models.PlainResponse
import com.calletor.models.SelectedInstituteRequest
import com.calletor.models.SelfieScoreRequest
import com.calletor.models.SubmitDocumentOTP
import com.calletor.models.SubmitOTPRequest
import com.calletor.models.SubmitOTPResponse
import com.calletor.models.UpdateLocationUpdateRequest
import com.calletor.models.UpdatePANRequest
import com.calletor.models.WebUrl
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The lending backend's Retrofit service, one method for each call ApiRepository makes. */
interface ApiService {

    /**
     * Identifies the loan by header, not by path, and sends the summary as the body.
     */
    @POST("loan-offer/acceptance")
    suspend fun acceptLoanOffer(@Header("loanId") loanId: String, @Body request: LoanSummaryRequest): Response<PlainResponse>

    /**
     * A GET with only the loanId header and no body.
     */
    @GET("loan/get-loan-details")
    suspend fun getLoanDetails(@Header("loanId") loanId: String): Response<LoanRepaymentModel>

    /**
     * Keyed by the customerId header, while the neighbouring loan calls use loanId.
     */
    @POST("payin/v2/initiate")
    suspend fun initiatePayIn(@Header("customerId") customerId: String, @Body request: PayInRequest): Response<PayInResponseModel>

    /**
     * Takes the same LoanSummaryRequest body as acceptLoanOffer and viewKeyFactStatement; the
     * document type is fixed in the path.
     */
    @POST("loan-document/view/SANCTION_LETTER")
    suspend fun viewSanctionLetter(@Header("loanId") loanId: String, @Body request: LoanSummaryRequest): Response<LoanDocumentResponse>

    /**
     * Takes no body: the path names the step and the header names the customer.
     */
    @POST("customer/move-back-from/authenticate-okyc")
    suspend fun moveBackAuthenticateOkyc(@Header("customerId") customerId: String): Response<CustomerStateResponse>

    /**
     * Same shape as moveBackAuthenticateOkyc; only the step in the path differs.
     */
    @POST("customer/move-back-from/confirm-pan")
    suspend fun moveBackConfirmPan(@Header("customerId") customerId: String): Response<CustomerStateResponse>

    /**
     * Shares its path with captureExistingBankDetails; only the body type, AccountRequest here,
     * differs.
     */
    @POST("user-kyc/capture-bank-details")
    suspend fun captureBankDetails(@Header("customerId") customerId: String, @Body request: AccountRequest): Response<CustomerStateResponse>

    /**
     * A GET that returns the full customer state, like most user-kyc calls.
     */
    @GET("user-kyc/refresh-captcha")
    suspend fun refreshCaptcha(@Header("customerId") customerId: String): Response<CustomerStateResponse>

    /**
     * Returns PlainResponse rather than customer state.
     */
    @POST("user-account-aggregator/selected-institute-aa-verification")
    suspend fun verifySelectedInstituteAa(@Header("customerId") customerId: String, @Body request: SelectedInstituteRequest): Response<PlainResponse>

    /**
     * Sends no id header; the body alone carries the request.
     */
    @POST("auth/initiate-otp")
    suspend fun initiateOtp(@Body request: MobileNumberRequest): Response<PlainResponse>

    /**
     * The only call that returns AaCallbackResponse.
     */
    @POST("user-account-aggregator/aa-redirect-callback")
    suspend fun aaRedirectCallback(@Header("customerId") customerId: String, @Body request: AaRedirectCallbackRequest): Response<AaCallbackResponse>

    /**
     * Keyed by loanId; generateDocSigningOtp, keyed the same way, takes no body.
     */
    @POST("loan-document/submit-doc-signing-otp")
    suspend fun submitDocSigningOtp(@Header("loanId") loanId: String, @Body request: SubmitDocumentOTP): Response<CustomerStateResponse>

    /**
     * Returns PlainResponse, so no customer state comes back from this step.
     */
    @POST("ckyc/submit-otp")
    suspend fun submitCkycOtp(@Header("customerId") customerId: String, @Body request: OtpVerifyRequest): Response<PlainResponse>

    /**
     * Shares the UpdateLocationUpdateRequest body type with createCustomerApplication.
     */
    @POST("log-app-consent/initial-app-permission")
    suspend fun logInitialAppPermission(@Header("customerId") customerId: String, @Body request: UpdateLocationUpdateRequest): Response<PlainResponse>

    /**
     * The Boolean goes in the query, so true is sent as isDigiLockerDocumentFetchCompleted=true;
     * there is no body.
     */
    @POST("user-kyc/digilocker-redirect-confirmation")
    suspend fun digilockerRedirectConfirmation(@Header("customerId") customerId: String, @Query("isDigiLockerDocumentFetchCompleted") isDigiLockerDocumentFetchCompleted: Boolean): Response<CustomerStateResponse>

    /**
     * errorStep fills the path and is URL-encoded: "PAN" posts to
     * customer/work-flow-module-error/PAN, and a slash in it would become %2F.
     */
    @POST("customer/work-flow-module-error/{errorStep}")
    suspend fun reportWorkflowModuleError(@Header("customerId") customerId: String, @Path("errorStep") errorStep: String): Response<CustomerStateResponse>

    /**
     * Posts an UpdatePANRequest and returns customer state.
     */
    @POST("user-kyc/fetch-pan")
    suspend fun fetchPan(@Header("customerId") customerId: String, @Body request: UpdatePANRequest): Response<CustomerStateResponse>

    /**
     * Takes a FullRequest body; the answer is customer state.
     */
    @POST("user-kyc/personal-details")
    suspend fun submitPersonalDetails(@Header("customerId") customerId: String, @Body request: FullRequest): Response<CustomerStateResponse>

    /**
     * Returns customer state, whereas scoreFaceMatch returns a score response.
     */
    @POST("user-kyc/capture-selfie")
    suspend fun captureSelfie(@Header("customerId") customerId: String, @Body request: SelfieScoreRequest): Response<CustomerStateResponse>

    /**
     * Works like digilockerRedirectConfirmation: isVkycFetchCompleted=false is sent in the query
     * string, not in a body.
     */
    @POST("user-kyc/vkyc-redirect-confirmation")
    suspend fun vkycRedirectConfirmation(@Header("customerId") customerId: String, @Query("isVkycFetchCompleted") isVkycFetchCompleted: Boolean): Response<CustomerStateResponse>

    /**
     * Sends no id header, and is the only call that returns SubmitOTPResponse.
     */
    @POST("auth/submit-otp")
    suspend fun submitOtp(@Body request: SubmitOTPRequest): Response<SubmitOTPResponse>

    /**
     * Takes ConfirmAadhaarwithOTPRequest, a different type from the ConfirmAadharOTPRequest that
     * authenticateOkyc takes.
     */
    @POST("user-kyc/confirm-aadhaar")
    suspend fun confirmAadhaar(@Header("customerId") customerId: String, @Body request: ConfirmAadhaarwithOTPRequest): Response<CustomerStateResponse>

    /**
     * Sends a ConfirmPanRequest and returns customer state.
     */
    @POST("user-kyc/confirm-pan")
    suspend fun confirmPan(@Header("customerId") customerId: String, @Body request: ConfirmPanRequest): Response<CustomerStateResponse>

    /**
     * The body's type is UpdateLocationUpdateRequest, the same type logInitialAppPermission sends.
     */
    @POST("customer/create-customer-application")
    suspend fun createCustomerApplication(@Header("customerId") customerId: String, @Body createCustomerApplicationRequest: UpdateLocationUpdateRequest): Response<CustomerStateResponse>

    /**
     * Takes no body; the customerId header is the only input.
     */
    @POST("customer/create-customer-workflow")
    suspend fun createCustomerWorkflow(@Header("customerId") customerId: String): Response<CustomerStateResponse>

    /**
     * The email travels URL-encoded in the query string, not in a body.
     */
    @GET("customer/verify-email")
    suspend fun verifyEmail(@Header("customerId") customerId: String, @Query("emailId") emailId: String): Response<EmailValidationResponse>

    /**
     * Same endpoint as captureBankDetails, with an ExistingAccount body instead.
     */
    @POST("user-kyc/capture-bank-details")
    suspend fun captureExistingBankDetails(@Header("customerId") customerId: String, @Body request: ExistingAccount): Response<CustomerStateResponse>

    @GET
    suspend fun callUnlabeledApi(@Url url: String): Response<AlternateLoanAppResponse>

    /**
     * customerId is nullable here, and Retrofit omits a null header instead of sending it.
     */
    @POST("user-kyc/face-match/score")
    suspend fun scoreFaceMatch(@Header("customerId") customerId: String?, @Body request: FaceMatchScoreRequest): Response<FaceMatchScoreResponse>

    /**
     * Takes no body; the loanId header is the only input.
     */
    @POST("loan-document/generate-doc-signing-otp")
    suspend fun generateDocSigningOtp(@Header("loanId") loanId: String): Response<CustomerStateResponse>

    /**
     * Plain GETs keyed only by the customerId header; this one and the next two differ just in
     * path and response type.
     */
    @GET("customer/bank-accounts")
    suspend fun fetchBankAccounts(@Header("customerId") customerId: String): Response<BankAccountsResponse>

    @GET("banks")
    suspend fun fetchBanks(@Header("customerId") customerId: String): Response<BankResponse>

    @GET("customer/profile")
    suspend fun fetchCustomerProfile(@Header("customerId") customerId: String): Response<Customer>

    /**
     * Carries no header at all, so it needs no customer id.
     */
    @GET("public-static-content/screens")
    suspend fun fetchScreens(): Response<DynamicContentResponse>

    /**
     * Returns a bare List<WebUrl> rather than a wrapper object.
     */
    @GET("static-content/get-data/IN_APP_WEB_URLS")
    suspend fun fetchInAppWebUrls(@Header("customerId") customerId: String): Response<List<WebUrl>>

    /**
     * loanId is a path segment here, not a header as in the loan-document calls.
     */
    @GET("loan/history/{loanId}")
    suspend fun fetchLoanHistoryById(@Header("customerId") customerId: String, @Path("loanId") loanId: String): Response<LoanDetailsResposne>

    /**
     * Same base path as fetchLoanHistoryById, but a POST with a LoanHistoryRequest body.
     */
    @POST("loan/history")
    suspend fun fetchLoanHistory(@Header("customerId") customerId: String, @Body request: LoanHistoryRequest): Response<LoanHistoryResponse>

    /**
     * Same static-content path style as fetchInAppWebUrls, with PERSONAL_DETAILS fixed in the
     * path.
     */
    @GET("static-content/get-data/PERSONAL_DETAILS")
    suspend fun fetchPersonalDetailsContent(@Header("customerId") customerId: String): Response<LoanMetaDataResponse>

    /**
     * A plain GET of the customer state that the user-kyc calls also return.
     */
    @GET("customer/state")
    suspend fun fetchCustomerState(@Header("customerId") customerId: String): Response<CustomerStateResponse>

    /**
     * A GET under the same ckyc/ prefix as submitCkycOtp, returning GetCKYCOTPResponse.
     */
    @GET("ckyc/get-otp")
    suspend fun getCkycOtp(@Header("customerId") customerId: String): Response<GetCKYCOTPResponse>

    /**
     * Takes a ConfirmAadharOTPRequest body and returns customer state.
     */
    @POST("user-kyc/authenticate-okyc")
    suspend fun authenticateOkyc(@Header("customerId") customerId: String, @Body request: ConfirmAadharOTPRequest): Response<CustomerStateResponse>

    /**
     * Takes a FetchAadharRequest body and returns customer state.
     */
    @POST("user-kyc/init-kyc")
    suspend fun initKyc(@Header("customerId") customerId: String, @Body request: FetchAadharRequest): Response<CustomerStateResponse>

    /**
     * A GET with no body, unlike the other two loan-document views, which POST a
     * LoanSummaryRequest.
     */
    @GET("loan-document/view/LOAN_AGREEMENT")
    suspend fun viewLoanAgreement(@Header("loanId") loanId: String): Response<LoanDocumentResponse>

    /**
     * A POST with a LoanSummaryRequest body, like viewSanctionLetter.
     */
    @POST("loan-document/view/KEY_FACT_STATEMENT")
    suspend fun viewKeyFactStatement(@Header("loanId") loanId: String, @Body request: LoanSummaryRequest): Response<LoanDocumentResponse>

    /**
     * Keyed by customerId even though the path is under loan/, unlike getLoanDetails, which uses
     * loanId.
     */
    @GET("loan/get-disbursal-details")
    suspend fun fetchDisbursalDetails(@Header("customerId") customerId: String): Response<DisbursalDetails>
}
