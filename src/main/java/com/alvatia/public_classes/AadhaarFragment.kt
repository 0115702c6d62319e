/*
 * Drives the Aadhaar entry step of a loan flow. It shows a captcha image, sends the typed Aadhaar
 * number and captcha to AadharInitiateViewModel, and reacts to the customer state the backend
 * returns. Four view-model LiveData streams all feed handleState, which branches on workflow
 * status, state and module name. From there it keeps polling, shows a fresh captcha, opens the OTP
 * step, offers a retry dialog, or leaves for a rejection or technical-issue screen. The posted
 * poll task, the isPolling flag and the progress dialog tagged "ProgressDialogFragment" are shared
 * state that handleState, cancelPendingPoll and onDestroyView keep in step.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.calletor.R
import com.alvatia.public_classes.FragmentAadhaarBinding
import com.calletor.models.CustomerStateResponse
import com.calletor.models.FetchAadharRequest
import com.calletor.ui.ActivityLoanRejection
import com.calletor.ui.ActivityTechnicalIssue
import com.calletor.ui.LoanStepsActivity
import com.calletor.viewmodel.AadharInitiateViewModel
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import io.sentry.Sentry
import io.sentry.protocol.User

import java.util.Objects

@AndroidEntryPoint
class AadhaarFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on that
     * window, which is why the observers check for null first.
     */
    @JvmField
    var binding: FragmentAadhaarBinding? = null
    /**
     * Scoped to this fragment by viewModels(), so the view model and its LiveData outlive view
     * recreation but not the fragment itself.
     */
    val viewModel: AadharInitiateViewModel by viewModels()
    // The activity's Hilt factory builds the injected view model, as the generated Hilt base would.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /**
     * Kept so cancelPendingPoll can remove exactly the task that was posted.
     */
    var pollTask: StatePollTask? = null
    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment, so
     * posted poll tasks run there.
     */
    val handler = Handler()
    /**
     * Guards against posting a second poll task when several PROCESSING responses arrive in a row.
     */
    var isPolling = false
    /**
     * Read once in onCreate and passed to every view-model call; initiateAadhar gets an empty
     * string when it is null, the other calls get null as is.
     */
    var xccAuth: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        xccAuth = activity?.let { PreferenceStore(it, 16).getString("xcc-auth") }
        activity?.let { PreferenceStore(it, 16).getString("google_advertising_id") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored in the field so click listeners, observers and handleState can
        // reach the views later.
        val binding = FragmentAadhaarBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LoanStepsActivity)?.updateProgress(2)
        (activity as? LoanStepsActivity)?.setTitleText(getString(R.string.enter_aadhaar_number))
        (activity as? LoanStepsActivity)?.setBackButtonVisible("", false)
        // Without a captcha_base64 argument no image is shown until a refresh delivers one through
        // handleState.
        arguments?.getString("captcha_base64")?.let { base64 ->
            try {
                // Base64.decode throws on malformed input, which lands in the catch; BitmapFactory
                // instead returns null for bytes it cannot decode, which simply clears the image.
                val decodedBytes = Base64.decode(base64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                binding!!.ivCaptchaCode.setImageBitmap(bitmap)
            } catch (e: Exception) {
                val exception = LocalizedException(
                    Objects.requireNonNull(
                        getString(R.string.invalid_base64, "AadhaarOTPGeneration.captcha", e.message)
                    ),
                    Objects.requireNonNull(getString(R.string.invalid_base64_operation)),
                    e
                )
                try {
                    // The stored userId is attached to the Sentry scope so the report can be
                    // matched to the customer.
                    val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                    Sentry.captureException(exception) { scope ->
                        scope.user = User().apply { id = userId }
                    }
                } catch (reportError: Exception) {
                    // Error reporting must never break the screen
                }
            }
        }
        binding!!.etAadharNumber.addTextChangedListener(DismissKeyboardWatcher(this, 0))
        binding!!.etCaptchaInput.addTextChangedListener(DismissKeyboardWatcher(this, 1))

        binding!!.btnContinue.setOnClickListener {
            // Null editor text becomes an empty string after trimming, so the request always
            // carries non-null values.
            val input = binding!!.etAadharNumber.text?.toString()?.trim().orEmpty()
            val captcha = binding!!.etCaptchaInput.text?.toString()?.trim().orEmpty()
            viewModel.initiateAadhar(xccAuth ?: "", FetchAadharRequest(input, captcha))
        }
        // Only this stream is wrapped in Resource; a null from getContentIfNotHandled skips
        // handling.
        viewModel.initiateAadhaarResponse.observe(viewLifecycleOwner) { result ->
            if (binding == null || !isAdded) return@observe
            (result as Resource<*>).getContentIfNotHandled()?.let { handleState(it) }
        }
        viewModel.getStateResponse.observe(viewLifecycleOwner) { result ->
            if (binding == null || !isAdded) return@observe
            handleState(result)
        }
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) { result ->
            if (binding == null || !isAdded) return@observe
            handleState(result)
        }
        viewModel.updateRefreshCaptchaResponse.observe(viewLifecycleOwner) { result ->
            if (binding == null || !isAdded) return@observe
            handleState(result)
        }
        binding!!.ivCaptchaRefresh.setOnClickListener {
            viewModel.getRefereshcaptcha(xccAuth)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes late observer callbacks return early instead of touching
        // dead views.
        binding = null
        val progressDialog =
            parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
        progressDialog?.dismiss()
        // Stops any pending poll so it cannot run against a destroyed view.
        cancelPendingPoll()
    }

    fun replaceWithOkycStep() {
        // Added to the back stack, so Back returns to this Aadhaar screen.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AadharOtpFragment())
            .addToBackStack(null)
            .commit()
    }

    fun showSnackbar(message: String) {
        Snackbar.make(binding!!.root, message, Snackbar.LENGTH_SHORT).show()
    }

    fun cancelPendingPoll() {
        // removeCallbacks only drops a task still queued; resetting isPolling lets the next
        // PROCESSING state start a fresh poll.
        pollTask?.let { handler.removeCallbacks(it) }
        isPolling = false
    }

    /**
     * LoadingState does nothing, and any other result type falls through the when untouched. For
     * example, ApiSuccess with status "ALLOWED", state "WAITING_FOR_INPUT" and module "init-okyc"
     * dismisses the spinner, stops polling and shows the new captcha.
     */
    fun handleState(result: Any?) {
        when (result) {
            is LoadingState<*> -> {
            }

            is ApiSuccess<*> -> {
                val stateResponse = result.data as CustomerStateResponse
                val state = stateResponse.response?.data?.state
                val moduleName = stateResponse.response?.data?.module?.name.orEmpty()
                val atrWorkflowModuleStatus =
                    stateResponse.response?.data?.atrWorkflowModuleStatus ?: ""

                // Statuses other than "ALLOWED" and "ATTR_SERVER_INTERRUPTED" cause no action at
                // all.
                if (atrWorkflowModuleStatus == "ALLOWED") {
                    when (state) {
                        "PROCESSING" -> {
                            // Keep polling the customer state while the backend is processing
                            if (!isPolling) {
                                // The flag is set before posting so a response arriving while the
                                // task is queued does not post another.
                                isPolling = true
                                pollTask = StatePollTask(0, this)
                                handler.post(pollTask!!)
                            }
                        }

                        "WAITING_FOR_INPUT" -> {
                            // The lookup uses the same tag and fragment manager as the retry
                            // callback below, so it finds the spinner that callback shows.
                            val progressDialog =
                                parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
                            progressDialog?.dismiss()
                            cancelPendingPoll()

                            // A module name other than these two only dismisses the spinner and
                            // stops polling.
                            if (moduleName == "authenticate-okyc") {
                                replaceWithOkycStep()
                            } else if (moduleName == "init-okyc") {
                                try {
                                    val captchaBase64 =
                                        stateResponse.response?.data?.module?.data?.captcha?.image
                                    // Any exception from decoding is reported below rather than
                                    // thrown, leaving the previous captcha on screen.
                                    val imageBytes = Base64.decode(captchaBase64, Base64.DEFAULT)
                                    val bitmap = BitmapFactory.decodeByteArray(
                                        imageBytes,
                                        0,
                                        imageBytes.size
                                    )
                                    binding!!.ivCaptchaCode.setImageBitmap(bitmap)
                                } catch (e: Exception) {
                                    val exception = LocalizedException(
                                        Objects.requireNonNull(getString(R.string.captcha_decode_error , e.message)),
                                        Objects.requireNonNull(getString(R.string.invalid_base64_operation)),
                                        e
                                    )
                                    try {
                                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                                        Sentry.captureException(exception) { scope ->
                                            scope.user = User().apply { id = userId }
                                        }
                                    } catch (reportError: Exception) {
                                        // Error reporting must never break the screen
                                    }
                                }

                            }
                        }

                        "WAITING_FOR_ERROR_RECOVERY" -> {
                            cancelPendingPoll()
                            val progressDialog =
                                parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
                            progressDialog?.dismiss()
                            val errorMessage =
                                stateResponse.response?.data?.module?.error?.message

                            // With no error message, the spinner is dismissed and polling stopped,
                            // but no dialog appears.
                            errorMessage?.let { message ->
                                val title = getString(R.string.oops_something_went_wrong)
                                // The dialog is shown on the activity's fragment manager, while
                                // the spinner lives on parentFragmentManager; tag lookups here
                                // depend on that split.
                                OtpErrorDialogFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("attemptsLeft", 4)
                                        putString("message", message)
                                        putString("messageTitle", title)
                                        putInt("currentAttempt", 1)
                                    }
                                    // On retry the spinner is shown again and the module decides
                                    // the call. authenticate-okyc re-sends via updateErrorMessage,
                                    // while init-okyc asks for a new captcha. The observers above
                                    // route those streams back into handleState.
                                    callback = object : () -> Unit {
                                        override fun invoke() {
                                            val progressDialog =
                                                ProgressDialogFragment.Companion.newInstance()
                                            progressDialog.show(
                                                parentFragmentManager,
                                                "ProgressDialogFragment"
                                            )
                                            if (moduleName == "authenticate-okyc") {
                                                viewModel.updateErrorMessage(xccAuth, moduleName)
                                            } else if (moduleName == "init-okyc") {
                                                viewModel.getRefereshcaptcha(xccAuth)
                                            }
                                        }
                                    }
                                }.show(requireActivity().supportFragmentManager, "OtpErrorDialog")
                            }
                        }

                        "TERMINATED" -> {
                            cancelPendingPoll()
                            val progressDialog =
                                parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
                            progressDialog?.dismiss()
                            // Finishing the activity keeps Back from returning to the loan steps
                            // after rejection.
                            startActivity(Intent(requireActivity(),ActivityLoanRejection::class.java))
                            requireActivity().finish()
                        }
                    }
                }else if(atrWorkflowModuleStatus == "ATTR_SERVER_INTERRUPTED"){
                    // This branch ignores state, and it finishes the current activity after
                    // opening the technical-issue screen.
                    startActivity(Intent(requireContext(), ActivityTechnicalIssue::class.java))
                    requireActivity().finish()
                }
            }

            is ApiError -> {
                // On an API error the spinner is dismissed. The snackbar shows the error text, or
                // "Unknown Error" when the message is null.
                val progressDialog =
                    parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment
                progressDialog?.dismiss()
                showSnackbar(result.message ?: "Unknown Error")
            }
        }
    }
}
