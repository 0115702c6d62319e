/*
 * Handles the result of a face capture. A liveness response that passes every quality check leads
 * to the captured selfie and a Base64 reference image being re-encoded and sent to the fragment's
 * view model for a face-match score, whose LiveData is then observed. Any failing path re-enables
 * the fragment's continue button so the user can try again. Parse or decode failures show a toast
 * and are reported to Sentry with the stored user id, and selected SDK error codes are reported
 * the same way.
 */
package com.alvatia.public_classes

import ai.syvevia.faceclient.exception.DTException
import ai.syvevia.faceclient.handlers.FaceCaptureCompletionHandler
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.calletor.R
import com.calletor.models.ApiResponse
import com.calletor.models.FaceMatchScoreRequest
import com.calletor.models.LivenessResponse
import com.calletor.models.Result
import com.google.gson.Gson
import io.sentry.Sentry
import java.io.ByteArrayOutputStream
import org.json.JSONObject

class FaceCaptureResultHandler : FaceCaptureCompletionHandler {
    val fragment: SelfieFragment
    val referenceImage: String

    constructor(fragment: SelfieFragment, referenceImage: String) {
        this.fragment = fragment
        this.referenceImage = referenceImage
    }

    /**
     * The JSON branch and the error branch are independent, so when both arguments are non-null
     * both run in turn.
     */
    override fun onResult(error: DTException?, jsonObject: JSONObject?) {
        // Null JSON or a detached fragment skips matching and only re-enables the button.
        if (jsonObject != null && fragment.activity != null) {
            try {
                val response =
                    Gson().fromJson(jsonObject.toString(), LivenessResponse::class.java)
                val result: Result? = response?.result
                val apiResponse: ApiResponse? = result?.apiResponse

                // A null apiResponse or any single failed check routes to showResponseError
                // instead of matching.
                if (apiResponse != null && apiResponse.isLive() && !apiResponse.getEyeClosed() &&
                    !apiResponse.getHasMask() && !apiResponse.isLowLightImage() && !apiResponse.getMultipleFaceDetected() &&
                    apiResponse.isFaceAligned() && !apiResponse.isPersonImageBlurry() && apiResponse.getPersonImageCorrectlyIdentified() && !apiResponse.isFaceOccluded()
                ) {
                    val imageUri: String = response.getImageUri()

                    // decodeFile returns null for an unreadable path; the compress call then
                    // throws and the catch below handles it.
                    val bitmap = BitmapFactory.decodeFile(imageUri)

                    val byteArrayOutputStream = ByteArrayOutputStream()

                    // The selfie is re-encoded as JPEG at quality 100 and stored as NO_WRAP Base64
                    // on the fragment before the request is built, because the request reads it
                    // back with a non-null assertion.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

                    val byteArray = byteArrayOutputStream.toByteArray()

                    fragment.selfieImageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)

                    // The reference image goes through the same decode, JPEG and NO_WRAP steps, so
                    // both images in the request share one form.
                    val decodedString = Base64.decode(referenceImage, Base64.DEFAULT)

// Convert the byte array into a Bitmap.
                    val bitmap2 =
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    val byteArrayOutputStream2 = ByteArrayOutputStream()

                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2)

                    val byteArray2 = byteArrayOutputStream2.toByteArray()

                    val referenceData = Base64.encodeToString(byteArray2, Base64.NO_WRAP)

                    fragment.loadingDialog.showLoader()
                    val request = FaceMatchScoreRequest(referenceData, fragment.selfieImageBase64!!)
                    // A missing auth token is sent as an empty string.
                    fragment.viewModel.fetchFaceMatchScore(fragment.authToken?:"", request)
                    // The score arrives asynchronously through this observer, which hands it to a
                    // SelfieResultHandler for the fragment.
                    fragment.viewModel.initiateFaceMatchResponse.observe(
                        fragment.getViewLifecycleOwner(), LiveDataObserver(
                            29, SelfieResultHandler(
                                fragment, 1
                            )
                        )
                    )
                } else {

                    (fragment.binding.btnContinue as AppCompatButton).setEnabled(true)
                    fragment.showResponseError(apiResponse)
                }
            } catch (e: Exception) {
                (fragment.binding.btnContinue as AppCompatButton).setEnabled(true)

                // Any exception from parsing, decoding or starting the request lands here, and the
                // loader is hidden in case it was already shown.
                fragment.loadingDialog.hideLoader()
                Toast.makeText(fragment.activity, "Error processing response", Toast.LENGTH_LONG)
                    .show()
                // Wraps the original exception as the cause, with the message and operation
                // strings formatted from resources.
                val syveviaException: LocalizedException = LocalizedException(
                    fragment.getString(
                        R.string.faceCapture_error,
                        e.message
                    ),
                    fragment.getString(R.string.faceCapture_error_operation),
                    e
                )
                // Failures while reporting are swallowed so they cannot escape the callback.
                try {
                    val context: Context = AppGlobals.appContext
                    Sentry.captureException(
                        syveviaException, UserScopeSetter(
                            PreferenceStore(
                                context,
                                16
                            ).getString("userId"), syveviaException
                        )
                    ) // Your own custom object containing error details
                } catch (e: Exception) {
                    //Managed exception
                }
            }
        } else {
            (fragment.binding.btnContinue as AppCompatButton).setEnabled(true)
        }
        if (error != null) {
            (fragment.binding.btnContinue as AppCompatButton).setEnabled(true)
            // Only these listed codes are reported; other codes just re-enable the button and may
            // show a toast.
            if (setOf(1002, 1004, 1006, 1009, 1017).contains(error.getErrorCode())) {
                val exception: LocalizedException = LocalizedException(
                    fragment.getString(
                        R.string.FaceCaptureError,
                        ("ErrorCode: " + error.getErrorCode().toString() + ", Message: " + error.getErrorMessage())
                    ),
                    fragment.getString(R.string.FaceCaptureError_operation),
                    error
                )
                try {
                    val context: Context = AppGlobals.appContext
                    Sentry.captureException(
                        exception, UserScopeSetter(
                            PreferenceStore(
                                context,
                                16
                            ).getString("userId"), exception
                        )
                    ) // Your own custom object containing error details
                } catch (e: Exception) {
                    //Managed exception
                }
            }
            // The toast shows for any code above 1003, separately from reporting: 1002 is reported
            // without a toast, 1004 is reported and shown, and 1005 is only shown.
            if (error.getErrorCode() > 1003) {
                Toast.makeText(fragment.activity, error.getErrorMessage(), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}
