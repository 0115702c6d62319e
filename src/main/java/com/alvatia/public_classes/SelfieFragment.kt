/*
 * Runs the selfie step of a loan flow, from face capture through the face-match request. onCreate
 * reads the stored auth token, builds the loading dialog and starts the SyveViaFL face SDK,
 * reporting a failed start to Sentry. Once consent is checked, the continue button opens the SDK
 * camera. A captured image is cleaned, kept in selfieImageBase64 and sent with the captcha_base64
 * argument to the view model's face-match request. View model responses go to SelfieResultHandler,
 * while SDK failures show a dialog that closes the host activity.
 */
package com.alvatia.public_classes

import ai.syvevia.faceclient.config.DTFLConfig
import ai.syvevia.faceclient.models.SyveViaResponse
import ai.syvevia.faceclient.sdk.SyveViaFL
import ai.syvevia.faceclient.utils.DTError
import ai.syvevia.faceclient.utils.SyveViaEnvironment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.calletor.R
import com.calletor.databinding.FragmentSelfieBinding
import com.calletor.models.ApiResponse
import com.calletor.models.FaceMatchScoreRequest
import com.calletor.ui.LoanStepsActivity
import com.calletor.utils.SslPinning
import com.calletor.viewmodel.SelfieViewModel

import dagger.hilt.android.AndroidEntryPoint

import io.sentry.Sentry
import io.sentry.protocol.User

import kotlinx.coroutines.launch

@AndroidEntryPoint
class SelfieFragment : Fragment() {
    /**
     * Built in onCreate and dismissed in onDestroyView, so it exists for the whole life of the
     * view.
     */
    lateinit var loadingDialog: LoadingDialog
    @JvmField
    var timeoutMillis: Long = 3000
    lateinit var binding: FragmentSelfieBinding
    val viewModel: SelfieViewModel by viewModels()
    // The activity's Hilt factory builds the injected view model, as the generated Hilt base would.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /**
     * Reference image sent as the first field of FaceMatchScoreRequest; it keeps its last value
     * when a click finds no captcha_base64 argument.
     */
    private var lastCaptcha: String = ""
    /**
     * Read from the "xcc-auth" preference; null when the fragment has no activity or nothing is
     * stored.
     */
    var authToken: String? = null
    /** The last captured selfie, sent with its face-match score. */
    var selfieImageBase64: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity?.let chain leaves authToken null instead of throwing when no activity is
        // attached.
        val preferenceStore = activity?.let { PreferenceStore(it) }
        authToken = preferenceStore?.getString("xcc-auth")

        val deviceID = activity?.let {
            PreferenceStore(it)
                .getString(
                    "google_advertising_id"
                )
        }

        loadingDialog = LoadingDialog(
            requireActivity(),
        )

        // The SDK runs against its production environment with the client id and secret held by
        // SslPinning.
        val config = DTFLConfig()
        config.syveViaEnvironment = SyveViaEnvironment.PRODUCTION

        // SDK start-up must come before getFaceImage in the click handler; a failure here is
        // caught so the screen still opens.
        try {
            SyveViaFL.init(
                requireActivity(),
                config,
                SslPinning.instance.syveviaClientId,
                SslPinning.instance.syveviaClientSecret
            )
        } catch (e: Exception) {
            // Wraps the SDK error with a localized message that includes e.message, an operation
            // label and the original cause.
            val exception = LocalizedException(
                getString(R.string.syveVia_init_error, e.message),
                getString(R.string.syveVia_init_error_operation), e
            )
            // Kept in its own try so that a failed preference read or Sentry call is swallowed as
            // well.
            try {
                val userId = PreferenceStore(AppContextHolder.appContext).getString("userId")
                // The scope callback tags the Sentry event with the stored userId.
                Sentry.captureException(exception) { scope ->
                    scope.user = User().apply { id = userId }
                }
            } catch (reportError: Exception) {
                // Error reporting must never break the screen.
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the view first
        val view = inflater.inflate(R.layout.fragment_selfie, container, false)

        // Bind the inflated views
        binding = FragmentSelfieBinding.bind(view)

        // Observe LiveData
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) { response ->
            SelfieResultHandler(this, 4).invoke(response)
        }

        // binding.root is the view inflated above, and the observer is tied to viewLifecycleOwner,
        // so it is dropped with the view.
        return binding.root
    }


    /**
     * Header updates use safe casts, so a host other than LoanStepsActivity skips them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Update progress for step 3 (Selfie)
        (activity as? LoanStepsActivity)?.updateProgress(3)
        (activity as? LoanStepsActivity)?.setTitleText(resources.getString(R.string.capture_selfie))

        (activity as? LoanStepsActivity)?.setBackButtonVisible("", false)
        // Instruction and consent text replace the layout defaults only when the preferences hold
        // a value for that screen and key.
        activity?.let {
            PreferenceStore(it)
        }?.apply {
            getDisplayValue(
                "SELFIE_SCREEN", "SELFIE_INSTRUCTION_TEXT"
            )?.let {
                binding.tvInstruction.text = it
            }
            getConsentText(
                "SELFIE_SCREEN", "CAPTURE_SELFIE_PERMISSION"
            )?.let {
                binding.cbConsent.text = it
            }
        }


        // Reference photo for face matching, read once per view; null when the argument is absent.
        val captcha = arguments?.getString("captcha_base64")

        // Handle the "Take Selfie" button click
        binding.btnContinue.setOnClickListener {

            // Without consent, the click only shows a toast and starts no capture.
            if (binding.cbConsent.isChecked) {

                captcha?.let {
                    if (lastCaptcha != it) {
                        lastCaptcha = it
                    }
                }
                // This lookup gates the capture: when no SELFIE_INSTRUCTION_TEXT value is stored,
                // getFaceImage is never called and the click does nothing.
                activity?.let {
                    PreferenceStore(it).getDisplayValue(
                        "SELFIE_SCREEN", "SELFIE_INSTRUCTION_TEXT"
                    )
                }?.let {
                    // The first callback receives SDK progress events and dismisses the loader on
                    // CAMERA_STARTED; the trailing lambda receives the final result.
                    SyveViaFL.getFaceImage(requireActivity(), {
                        if (it?.errorCode == DTError.CAMERA_STARTED) {
                            // hide progress bar
                            loadingDialog.dismiss()
                        }
                    }) { syveViaResponse ->
                        // Handle the response
                        if (syveViaResponse != null) {
                            // An error result goes to handleError and returns early, so no
                            // face-match request is sent.
                            if (syveViaResponse.isError) {
                                handleError(syveViaResponse)
                                return@getFaceImage
                            }

                            // success response
                            Log.d("onSuccessResponse", syveViaResponse.successResponse.toString())
                            // Launched in lifecycleScope, so the work is cancelled together with
                            // the fragment.
                            lifecycleScope.launch {
                                syveViaResponse.successResponse.let { success ->
                                    val base64String = success.imageData
                                    // Line breaks are removed so the image is one continuous
                                    // Base64 string, e.g. "AB\nCD" becomes "ABCD".
                                    val imageBase64 = base64String.replace("\n", "")
                                    // The selfie is scored against the reference photo (the
                                    // captcha_base64 argument); SelfieResultHandler then sends the
                                    // score together with the selfie.
                                    selfieImageBase64 = imageBase64
                                    // The loader stays visible while the face-match request runs.
                                    loadingDialog.showLoader()
                                    viewModel.fetchFaceMatchScore(authToken ?: "", FaceMatchScoreRequest(lastCaptcha, imageBase64))
                                    // Old observers are removed first, so repeated captures do not
                                    // stack observers that would each handle the same response.
                                    viewModel.initiateFaceMatchResponse.removeObservers(viewLifecycleOwner)
                                    viewModel.initiateFaceMatchResponse.observe(viewLifecycleOwner, LiveDataObserver(29, SelfieResultHandler(this@SelfieFragment, 1)))
                                }

                            }
                        } else {
                            // A null SDK result shows a dialog whose OK button ends the flow.
                            showErrorDialog(getString(R.string.selfie_error_try_again))
                        }
                    }
                }
            }else{
                Toast.makeText(
                    activity,
                    getString(R.string.accept_consent_selfie), Toast.LENGTH_SHORT
                )
                    .show()
            }

        }
    }


    /**
     * Only four error codes show a dialog. A denied camera, CAMERA_STARTED, SOMETHING_WENT_WRONG,
     * unknown codes and a null errorResponse leave the user on the screen with no message.
     */
    private fun handleError(syveViaResponse: SyveViaResponse) {
        val errorResponse = syveViaResponse.errorResponse
        Log.d("onErrorResponse", errorResponse.toString())
        errorResponse?.let {
            when (errorResponse.errorCode) {
                DTError.CAMERA_NOT_PERMITTED -> {
                    // camera permission denied: nothing to show
                }

                DTError.CAMERA_STARTED -> {
                    // this is not an error case
                }

                DTError.SETTINGS_NOT_PERMITTED -> {
                    // handle missing permission
                    showErrorDialog(getString(R.string.selfie_error_storage_permission))
                }

                DTError.INVALID_CREDENTIALS -> {
                    // handle invalid credentials
                    showErrorDialog(getString(R.string.selfie_error_contact_support))
                }

                DTError.POOR_NETWORK_CONNECTION -> {
                    // handle network issues
                    showErrorDialog(getString(R.string.selfie_error_network))
                }

                DTError.SERVER_ERROR -> {
                    // handle server error
                    showErrorDialog(getString(R.string.selfie_error_server))
                }

                DTError.SOMETHING_WENT_WRONG -> {
                    // ignored
                }

                else -> {
                    // other errors are ignored
                }
            }
        }
    }

    /**
     * The dialog dismisses itself on OK, runs onDismiss if one is given, and then finishes the
     * host when it is a LoanStepsActivity.
     */
    private fun showErrorDialog(message: String?, onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
                onDismiss?.invoke()  // Run the onDismiss lambda if provided

                (requireActivity() as? LoanStepsActivity)?.finish()
            }
            .show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the loader from outliving the view it was shown for.
        loadingDialog.dismiss()
    }

    /**
     * The checks run in a fixed order and only the first failing one is reported; e.g. a live face
     * with closed eyes and a mask shows only the eyes-closed message.
     */
    fun showResponseError(error: ApiResponse?) {
        var errorMessage = ""
        if (error == null) {
            errorMessage = getString(R.string.selfie_error_try_again)
        } else if (!error.isLive) {
            errorMessage = getString(R.string.selfie_error_not_live)
        } else if (error.eyeClosed) {
            errorMessage = getString(R.string.selfie_error_eyes_closed)
        } else if (error.hasMask) {
            errorMessage = getString(R.string.selfie_error_has_mask)
        } else if (!error.isFaceAligned) {
            errorMessage = getString(R.string.selfie_error_not_aligned)
        } else if (error.multipleFaceDetected) {
            errorMessage = getString(R.string.selfie_error_multiple_faces)
        } else if (error.isLowLightImage) {
            errorMessage = getString(R.string.selfie_error_low_light)
        } else if (error.isPersonImageBlurry) {
            errorMessage = getString(R.string.selfie_error_blurry)
        } else if (!error.personImageCorrectlyIdentified) {
            errorMessage = getString(R.string.selfie_error_not_identified)
        } else if (error.isFaceOccluded) {
            errorMessage = getString(R.string.selfie_error_occluded)
        }

        // LENGTH_LONG gives the user time to read the reason before retrying.
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
    }
}
