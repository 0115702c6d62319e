/*
 * Handles values observed by the loan selection screen, using the kind number given at
 * construction to decide what to do. Kinds 0, 5 and the fallback hand customer states to
 * ModuleHandler with an ActivityBridge using code 3; kind 0 and the fallback first save the module
 * timeout on success. Kinds 1 and 2 unwrap a Resource and open one of two PDF documents from
 * base64 content, or show a toast when there is none. Kind 3 ends the activity and those below it
 * on a back event, and kind 4 opens a URL outside the app.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.models.LoanDocumentResponse
import com.calletor.ui.ActivityLoanSelecter
import com.calletor.utils.ModuleHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.activity.OnBackPressedCallback as ExitEvent

/**
 * The kind decides how the untyped value is cast, so a value of the wrong type for that kind
 * throws ClassCastException.
 */
class LoanSelecterCallback(val activity: ActivityLoanSelecter, val kind: Int) : Function1<Any?, Unit> {

    override operator fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val state = obj as ApiState<*>
                // Stores the module timeout before ModuleHandler reads it below; it falls back to
                // 3000 ms when any link in the response chain is null.
                if (state is ApiSuccess<*>) {
                    // Falls back to 3 seconds when the module sends no timeout
                    activity.timeoutMillis =
                        (state.value as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    state,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 3),
                    activity.timeoutMillis
                )
            }

            1 -> {
                val state = (obj as Resource<*>).getContentIfNotHandled() as ApiState<*>?
                if (state != null) {
                    // LoadingState matches but does nothing, so the loading dialog stays in
                    // whatever state it was in.
                    when (state) {
                        is ApiSuccess<*> -> {
                            // The trigger view is re-enabled and the dialog dismissed before the
                            // content check, so both happen even when the PDF turns out to be
                            // empty.
                            activity.binding.extraView.isEnabled = true
                            activity.loadingDialog.dismiss()
                            val scope = activity.lifecycleScope
                            val base64 = (state.value as LoanDocumentResponse).content
                            val documentTitle = activity.getString(R.string.kfa)
                            // Null and empty content both go to the toast branch instead of
                            // opening a PDF.
                            if (!base64.isNullOrEmpty()) {
                                // openPdf runs on the IO dispatcher inside lifecycleScope, so the
                                // work is cancelled once the activity's lifecycle is destroyed.
                                scope.launch(Dispatchers.IO) {
                                    activity.openPdf(
                                        base64,
                                        "kfs",
                                        documentTitle
                                    )
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Failed to prepare PDF, No content in pdf",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        is ApiError -> {
                            // On error the view is restored and the server message is shown, or
                            // the text Error when the message is null.
                            activity.binding.extraView.isEnabled = true
                            activity.loadingDialog.dismiss()
                            Toast.makeText(
                                activity,
                                state.message ?: "Error",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is LoadingState -> {

                        }
                    }
                }
            }

            2 -> {
                // Works the same as kind 1, but uses counterView, the sl title string and the
                // sanction_letter file name.
                val state = (obj as Resource<*>).getContentIfNotHandled() as ApiState<*>?
                if (state != null) {
                    when (state) {
                        is ApiSuccess<*> -> {
                            (activity.binding.counterView as TextView).isEnabled = true
                            activity.loadingDialog.dismiss()
                            val scope = activity.lifecycleScope
                            val base64 = (state.value as LoanDocumentResponse).content
                            val documentTitle = activity.getString(R.string.sl)
                            if (!base64.isNullOrEmpty()) {
                                scope.launch(Dispatchers.IO) {
                                    activity.openPdf(
                                        base64,
                                        "sanction_letter",
                                        documentTitle
                                    )
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Failed to prepare PDF, No content in pdf",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        is ApiError -> {
                            (activity.binding.counterView as TextView).isEnabled = true
                            activity.loadingDialog.dismiss()
                            Toast.makeText(
                                activity,
                                state.message ?: "Error",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is LoadingState -> {

                        }
                    }
                }
            }

            3 -> {
                obj as ExitEvent
                // finishAffinity finishes this activity and the activities beneath it in the task
                // that share its affinity.
                activity.finishAffinity()
            }

            4 -> {
                // A null URL is ignored; a non-null URL is opened with an ACTION_VIEW intent, and
                // then the view model's resetUrl is called.
                val url = obj as String?
                if (url != null) {
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle the URL.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    activity.viewModel.resetUrl()
                }
            }

            5 -> {
                val state = obj as ApiState<*>
                // Kind 5 passes the stored timeout without updating it, even when the state is a
                // success.
                ModuleHandler.handleActivityState(
                    state,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 3),
                    activity.timeoutMillis
                )
            }

            else -> {
                // The fallback matches kind 0, so any kind not listed above is handled as a
                // customer state.
                val state = obj as ApiState<*>
                if (state is ApiSuccess<*>) {
                    activity.timeoutMillis =
                        (state.value as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    state,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 3),
                    activity.timeoutMillis
                )
            }
        }
    }
}
