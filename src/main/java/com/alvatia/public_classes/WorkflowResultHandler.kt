/*
 * Turns a workflow-state API result into UI actions on an AadharOtpFragment. Those actions are
 * showing or dismissing a progress dialog, stopping or starting timers, opening the next step,
 * showing an error-retry dialog, or leaving for a rejection or technical-issue screen. The
 * caseIndex given at construction picks one of three handling variants each time the object is
 * invoked. Variants 0 and 1 take an ApiResult directly and branch first on
 * atrWorkflowModuleStatus, then on the workflow state. Any other index takes a Resource, unwraps
 * it and branches on state alone. All branches share the progress dialog through the
 * fragment-manager tag "ProgressDialogFragment".
 */
package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityLoanRejection
import com.calletor.ui.ActivityTechnicalIssue
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

/**
 * Because it implements Function1, an instance can be passed wherever a one-argument function is
 * expected. caseIndex is fixed for the object's life, so each instance always runs the same
 * variant.
 */
class WorkflowResultHandler(
    val host: AadharOtpFragment,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    /**
     * p1 must be an ApiResult for indices 0 and 1 and a Resource otherwise, or a cast throws. The
     * method returns Unit on every handled path, including states that match no branch, and null
     * only after ErrorReporter.report.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // An unchecked cast: a null p1 or one of another type throws here instead of being
                // ignored.
                val ft = p1 as ApiResult<*>
                when (ft) {
                    is ApiResult.LoadingState -> {
                        // The lookup by tag keeps repeated LoadingState emissions from stacking
                        // several dialogs. The dialog is shown on parentFragmentManager, the same
                        // manager later searched to dismiss it.
                        val fm = host.parentFragmentManager
                        if (fm.findFragmentByTag("ProgressDialogFragment") == null) {
                            val dlg = ProgressDialogFragment().apply {
                                arguments = Bundle().apply { putInt("layout_id", R.layout.progress_dialog_animation) }
                            }
                            dlg.show(fm, "ProgressDialogFragment")
                        }
                    }

                    is ApiResult.SuccessState -> {
                        // The success payload is assumed to be a CustomerStateResponse. Every
                        // nested field is nullable, so a null status or state matches no branch,
                        // and the progress dialog stays up.
                        val resp = (ft.value as CustomerStateResponse).response
                        val state = resp?.data?.state
                        // orEmpty turns a missing module name into "", which reaches the else
                        // branch and shows "Unhandled Step: " with nothing after it.
                        val moduleName = resp?.data?.module?.name.orEmpty()
                        // Only "ALLOWED" and "ATTR_SERVER_INTERRUPTED" lead to any action. Any
                        // other status, including null, is ignored without dismissing the dialog.
                        when (resp?.data?.atrWorkflowModuleStatus) {
                            "ALLOWED" -> when (state) {
                                "WAITING_FOR_INPUT" -> {
                                    // The as? cast means that a missing dialog, or a fragment of
                                    // another type under that tag, is skipped rather than causing
                                    // a crash.
                                    val fm = host.parentFragmentManager
                                    (fm.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    host.stopTimer()
                                    // "init-okyc" hands the captcha image, possibly null, to
                                    // navigateToLoanSteps. "authenticate-okyc" does nothing beyond
                                    // the dismissal and timer stop above.
                                    when (moduleName) {
                                        "init-okyc" ->
                                            host.navigateToLoanSteps(resp?.data?.module?.data?.captcha?.image)
                                        "aadhaar-details-display" -> {
                                            // Gson serialises the module data into a JSON string
                                            // for the next fragment. A null data object becomes
                                            // the string "null".
                                            val kycJson = Gson().toJson(resp?.data?.module?.data)
                                            val bundle = Bundle().apply { putString("kyc_data", kycJson) }
                                            // replace together with addToBackStack(null) lets the
                                            // back button return to this fragment from
                                            // ConfirmAadhaarFragment.
                                            host.parentFragmentManager.beginTransaction()
                                                .replace(R.id.fragmentContainer, ConfirmAadhaarFragment().apply { arguments = bundle })
                                                .addToBackStack(null)
                                                .commit()
                                        }
                                        "authenticate-okyc" -> { /* no-op */ }
                                        else -> Snackbar.make(host.binding.root, "Unhandled Step: $moduleName", Snackbar.LENGTH_SHORT).show()
                                    }
                                }
                                "PROCESSING" -> host.startResendTimer()
                                "WAITING_FOR_ERROR_RECOVERY" -> {
                                    // Here the dialog is dismissed before the timer stops; the
                                    // TERMINATED branch below does the same two steps in the
                                    // opposite order.
                                    val fm = host.parentFragmentManager
                                    (fm.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    host.stopTimer()
                                    val msg = resp?.data?.module?.error?.message
                                    // When the error carries no message, no retry dialog appears,
                                    // but the progress dialog has already been dismissed and the
                                    // timer stopped.
                                    if (msg != null) {
                                        // requireActivity throws if the fragment is no longer
                                        // attached to an activity.
                                        val activity = host.requireActivity()
                                        val title = host.resources.getString(R.string.oops_something_went_wrong)
                                        // The retry callback gets the current module name and
                                        // index 0; the Resource variant passes 1 instead.
                                        val retryCallback = RetryCallback(host, moduleName, 0)
                                        val dialog = OtpErrorDialogFragment()
                                        val bundle = Bundle().apply {
                                            // Every show sends the same arguments: attemptsLeft 4
                                            // and currentAttempt 1, along with the server message
                                            // and the localized title.
                                            putInt("attemptsLeft", 4)
                                            putString("message", msg)
                                        }
                                        bundle.putString("messageTitle", title)
                                        bundle.putInt("currentAttempt", 1)
                                        dialog.arguments = bundle
                                        dialog.callback = retryCallback
                                        // This dialog uses the activity's supportFragmentManager,
                                        // not parentFragmentManager, under the tag
                                        // "OtpErrorDialog".
                                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                                    }
                                }
                                "TERMINATED" -> {
                                    host.stopTimer()
                                    (host.parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    // The rejection screen is started before finish(), so pressing
                                    // back cannot return to this flow.
                                    host.startActivity(Intent(host.requireActivity(), ActivityLoanRejection::class.java))
                                    host.requireActivity().finish()
                                }
                            }
                            "ATTR_SERVER_INTERRUPTED" -> {
                                // This path leaves without dismissing the progress dialog or
                                // stopping the timer; finishing the activity ends the flow.
                                host.startActivity(Intent(host.requireContext(), ActivityTechnicalIssue::class.java))
                                host.requireActivity().finish()
                            }
                        }
                    }

                    is ApiResult.ErrorState -> {
                        val fm = host.parentFragmentManager
                        (fm.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                        // A null error message is shown as "Unknown Error" in a short Snackbar
                        // anchored to the fragment's root view.
                        Snackbar.make(host.binding.root, ft.message ?: "Unknown Error", Snackbar.LENGTH_SHORT).show()
                    }

                    else -> {
                        // Any other ApiResult subtype is reported, and the method returns null
                        // instead of Unit.
                        ErrorReporter.report()
                        return null
                    }
                }
            }
            // This variant matches variant 0 with two differences. It has no
            // WAITING_FOR_ERROR_RECOVERY branch, so that state does nothing, and unknown module
            // names are ignored without a Snackbar.
            1 -> {
                val ft = p1 as ApiResult<*>
                when (ft) {
                    is ApiResult.LoadingState -> {
                        val fm = host.parentFragmentManager
                        if (fm.findFragmentByTag("ProgressDialogFragment") == null) {
                            val dlg = ProgressDialogFragment().apply {
                                arguments = Bundle().apply { putInt("layout_id", R.layout.progress_dialog_animation) }
                            }
                            dlg.show(fm, "ProgressDialogFragment")
                        }
                    }

                    is ApiResult.SuccessState -> {
                        val resp = (ft.value as CustomerStateResponse).response
                        val state = resp?.data?.state
                        val moduleName = resp?.data?.module?.name.orEmpty()
                        when (resp?.data?.atrWorkflowModuleStatus) {
                            "ALLOWED" -> when (state) {
                                "WAITING_FOR_INPUT" -> {
                                    val fm = host.parentFragmentManager
                                    (fm.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    host.stopTimer()
                                    when (moduleName) {
                                        "init-okyc" ->
                                            host.navigateToLoanSteps(resp?.data?.module?.data?.captcha?.image)
                                        "aadhaar-details-display" -> {
                                            val kycJson = Gson().toJson(resp?.data?.module?.data)
                                            val bundle = Bundle().apply { putString("kyc_data", kycJson) }
                                            host.parentFragmentManager.beginTransaction()
                                                .replace(R.id.fragmentContainer, ConfirmAadhaarFragment().apply { arguments = bundle })
                                                .addToBackStack(null)
                                                .commit()
                                        }
                                        else -> {}
                                    }
                                }
                                "PROCESSING" -> host.startResendTimer()
                                "TERMINATED" -> {
                                    (host.parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    // The dialog is dismissed before the timer is stopped here,
                                    // the reverse of variant 0; both still happen before the
                                    // activity changes.
                                    host.stopTimer()
                                    host.startActivity(Intent(host.requireActivity(), ActivityLoanRejection::class.java))
                                    host.requireActivity().finish()
                                }
                            }
                            "ATTR_SERVER_INTERRUPTED" -> {
                                host.startActivity(Intent(host.requireContext(), ActivityTechnicalIssue::class.java))
                                host.requireActivity().finish()
                            }
                        }
                    }

                    is ApiResult.ErrorState -> {
                        val fm = host.parentFragmentManager
                        (fm.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                        Snackbar.make(host.binding.root, ft.message ?: "Unknown Error", Snackbar.LENGTH_SHORT).show()
                    }

                    else -> {
                        ErrorReporter.report()
                        return null
                    }
                }
            }
            else -> {
                // The cast target is nullable, so empty content passes as null. Content that is
                // not an ApiResult throws.
                val result = (p1 as Resource<*>).getContentIfNotHandled() as ApiResult<*>?
                val fulfilled = result.takeUnless { it is ApiResult.LoadingState }
                if (fulfilled != null) {
                    when (fulfilled) {
                        is ApiResult.SuccessState -> {
                            val resp = (fulfilled.value as CustomerStateResponse).response
                            val state = resp?.data?.state
                            val moduleName = resp?.data?.module?.name.orEmpty()
                            // This branch is on state alone, with no atrWorkflowModuleStatus
                            // check. "ATTR_SERVER_INTERRUPTED" therefore has no path here, and
                            // WAITING_FOR_INPUT dismisses the dialog without stopping the timer.
                            when (state) {
                                "WAITING_FOR_INPUT" -> {
                                    (host.parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    when (moduleName) {
                                        "init-okyc" ->
                                            host.navigateToLoanSteps(resp?.data?.module?.data?.captcha?.image)
                                        "aadhaar-details-display" -> {
                                            val kycJson = Gson().toJson(resp?.data?.module?.data)
                                            val bundle = Bundle().apply { putString("kyc_data", kycJson) }
                                            host.parentFragmentManager.beginTransaction()
                                                .replace(R.id.fragmentContainer, ConfirmAadhaarFragment().apply { arguments = bundle })
                                                .addToBackStack(null)
                                                .commit()
                                        }
                                        else -> {}
                                    }
                                }
                                "PROCESSING" -> host.startResendTimer()
                                "WAITING_FOR_ERROR_RECOVERY" -> {
                                    host.stopTimer()
                                    (host.parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    val msg = resp?.data?.module?.error?.message
                                    if (msg != null) {
                                        val activity = host.requireActivity()
                                        val title = host.resources.getString(R.string.oops_something_went_wrong)
                                        // Index 1 tells RetryCallback which variant raised the
                                        // error dialog.
                                        val retryCallback = RetryCallback(host, moduleName, 1)
                                        val dialog = OtpErrorDialogFragment()
                                        val bundle = Bundle().apply {
                                            putInt("attemptsLeft", 4)
                                            putString("message", msg)
                                        }
                                        bundle.putString("messageTitle", title)
                                        bundle.putInt("currentAttempt", 1)
                                        dialog.arguments = bundle
                                        dialog.callback = retryCallback
                                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                                    }
                                }
                                "TERMINATED" -> {
                                    host.stopTimer()
                                    (host.parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                                    host.startActivity(Intent(host.requireActivity(), ActivityLoanRejection::class.java))
                                    host.requireActivity().finish()
                                }
                            }
                        }
                        is ApiResult.ErrorState -> {
                            (host.parentFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)?.dismiss()
                            // This variant reports errors with a long Toast instead of a Snackbar,
                            // again falling back to "Unknown Error".
                            Toast.makeText(host.requireContext(), fulfilled.message ?: "Unknown Error", Toast.LENGTH_LONG).show()
                        }
                        else -> {
                            ErrorReporter.report()
                            return null
                        }
                    }
                }
            }
        }
        // Reached by every path that did not return null above, including states or statuses that
        // matched no branch.
        return Unit
    }
}
