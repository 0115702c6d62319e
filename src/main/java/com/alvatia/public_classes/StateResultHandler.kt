/*
 * Handles results sent to an AadhaarFragment, with kind choosing how. Kinds 0, 1 and any unlisted
 * value pass the result to owner.handleState, kind 0 first unwrapping a one-shot Resource. Kind 2
 * reads a customer state response and drives the flow: it shows or dismisses the progress dialog
 * found by the "ProgressDialogFragment" tag, shows the captcha image, starts or cancels polling,
 * or leaves for another activity. Polling relies on the owner's isPolling, pollTask and handler.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityLoanRejection
import com.calletor.ui.ActivityTechnicalIssue
import io.sentry.Sentry

class StateResultHandler(val owner: AadhaarFragment, val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        val owner = this.owner
        when (kind) {
            0 -> {
                // When getContentIfNotHandled returns null, handleState is skipped.
                val outcome = (result as Resource<*>).getContentIfNotHandled() as ApiResult<*>?
                outcome?.let { owner.handleState(it) }
            }

            1 -> {
                val outcome = result as ApiResult<*>; owner.handleState(outcome)
            }

            2 -> {
                val outcome = result as ApiResult<*>
                when (outcome) {
                    is LoadingState<*> -> {
                        val parentFragmentManager = owner.parentFragmentManager
                        // Repeated loading states reuse the dialog already shown under this tag
                        // instead of adding another.
                        if (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
                            val dialog = ProgressDialogFragment()
                            val bundle = Bundle()
                            bundle.putInt("layout_id", R.layout.progress_dialog_animation)
                            dialog.arguments = bundle
                            dialog.show(parentFragmentManager, "ProgressDialogFragment")
                        }
                    }
                    is SuccessState<*> -> {
                        val stateResponse = outcome.data as CustomerStateResponse
                        val response = stateResponse.response
                        val state = response?.data?.state
                        // A missing module name becomes "", which matches neither module branch
                        // below.
                        val name = response?.data?.module?.name ?: ""
                        val atrWorkflowModuleStatus = response?.data?.atrWorkflowModuleStatus

                        // Only "ALLOWED" and "ATTR_SERVER_INTERRUPTED" lead anywhere; any other
                        // status, null included, leaves the success state without effect.
                        if (atrWorkflowModuleStatus == "ALLOWED") {

                            // States other than the three below are ignored, and PROCESSING leaves
                            // any progress dialog showing.
                            when (state) {
                                "WAITING_FOR_INPUT" -> {
                                    val parentFragmentManager = owner.parentFragmentManager
                                    val fragment =
                                        parentFragmentManager.findFragmentByTag("ProgressDialogFragment")
                                    (fragment as? ProgressDialogFragment)?.dismiss()
                                    if (name == "init-okyc") {
                                        try {
                                            val response3 = stateResponse.response
                                            val image: String? =
                                                response3?.data?.module?.data?.captcha?.image
                                            // A null or malformed image makes decode throw, and a
                                            // null binding makes the !! below throw; both land in
                                            // the catch. Bytes that do not form an image give a
                                            // null bitmap, which clears the view.
                                            val imageBytes: ByteArray? =
                                                Base64.decode(image, Base64.DEFAULT)
                                            val bitmap: Bitmap? =
                                                BitmapFactory.decodeByteArray(
                                                    imageBytes,
                                                    0,
                                                    imageBytes!!.size,
                                                )
                                            val binding = owner.binding!!
                                            (binding.ivCaptchaCode as ImageView).setImageBitmap(bitmap)
                                        } catch (e: Exception) {
                                            // The failure is wrapped with localized messages and
                                            // the original exception kept as its cause.
                                            val error = LocalizedException(
                                                owner.getString(R.string.captcha_decode_error),
                                                owner.getString(R.string.invalid_base64_operation),
                                                e
                                            )
                                            try {
                                                // The report is tagged with the stored userId, and
                                                // any failure while reporting is swallowed so the
                                                // screen keeps working.
                                                val userId = PreferenceStore(AppGlobals.appContext, 16).getString("userId")
                                                Sentry.captureException(error, UserScopeSetter(userId, error))
                                            } catch (reportError: Exception) {
                                                // Error reporting is best effort
                                            }
                                        }

                                    } else if (name == "authenticate-okyc") {
                                        owner.replaceWithOkycStep()
                                    }
                                    // Runs for every module name in WAITING_FOR_INPUT, including
                                    // names that match neither branch.
                                    owner.cancelPendingPoll()
                                }

                                "PROCESSING" -> if (!owner.isPolling) {
                                    owner.isPolling = true
                                    val task = StatePollTask(0, owner)
                                    // The task is stored on the owner before posting, so the owner
                                    // holds the instance it posted.
                                    owner.pollTask = task
                                    owner.handler.post(task)
                                }

                                "TERMINATED" -> {
                                    val parentFragmentManager = owner.parentFragmentManager
                                    val fragment =
                                        parentFragmentManager.findFragmentByTag("ProgressDialogFragment")
                                    (fragment as? ProgressDialogFragment)?.dismiss()
                                    owner.cancelPendingPoll()
                                    // Rejection dismisses the dialog and cancels polling before
                                    // leaving, then finishes the current activity so it is not
                                    // left in the back stack.
                                    owner.startActivity(
                                        Intent(
                                            owner.requireActivity(),
                                            ActivityLoanRejection::class.java
                                        )
                                    )
                                    owner.requireActivity().finish()
                                }
                            }

                        } else if (atrWorkflowModuleStatus == "ATTR_SERVER_INTERRUPTED") {

                            // Unlike the TERMINATED branch, this path does not dismiss the dialog
                            // or cancel polling before finishing.
                            owner.startActivity(
                                Intent(
                                    owner.requireContext(),
                                    ActivityTechnicalIssue::class.java
                                )
                            )
                            owner.requireActivity().finish()
                        }

                    }
                    is ErrorState -> {
                        val parentFragmentManager = owner.parentFragmentManager
                        val fragment =
                            parentFragmentManager.findFragmentByTag("ProgressDialogFragment")
                        (fragment as? ProgressDialogFragment)?.dismiss()
                        // An error with no message shows "Unknown Error".
                        owner.showSnackbar(outcome.message ?: "Unknown Error")
                    }
                }
            }

            else -> {
                // Any kind other than 0 to 2 is handled like kind 1.
                val outcome = result as ApiResult<*>; owner.handleState(outcome)
            }
        }
    }
}
