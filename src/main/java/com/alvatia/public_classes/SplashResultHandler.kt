/*
 * A callback for the splash screen's observed API results, where phase picks which result is
 * handled. Phases 0 to 2 pass the result to ModuleHandler.handleActivityState, and phase 0 also
 * sets the splash delay. Phase 3 checks server status and the app version. Phase 4 stores dynamic
 * content and shows a display value. Any other phase stores certificate pin hashes. Requests are
 * chained through the view model: the pin step asks for dynamic content, and the dynamic content
 * step asks for the app message, each only while no error dialog is shown. Unit means handled, and
 * null follows an error report.
 */
package com.alvatia.public_classes

import com.calletor.R
import com.calletor.models.AppUpdate
import com.calletor.models.CustomerStateResponse
import com.calletor.models.DynamicContentResponse
import com.calletor.models.SslConfigResponse
import com.calletor.ui.SplashActivity
import com.calletor.utils.ModuleHandler
import com.google.gson.Gson

/**
 * Processes the API results observed by SplashActivity; [phase] selects which result is handled.
 */
class SplashResultHandler(
        private val activity: SplashActivity,
    private val phase: Int
) : (Any?) -> Any? {
        override fun invoke(event: Any?): Any? {
            // Every phase casts first, so an event that is not an ApiResult throws
            // ClassCastException before any phase logic runs.
            val result = event as ApiResult<*>
            when (phase) {
                // When handleHttpError returns true, the activity has already dealt with the
                // result and the handler stops with Unit.
                0 -> {
                    // Customer state
                    if (activity.handleHttpError(result)) return Unit
                    
                    if (result is ApiResult.SuccessState<*>) {
                        val data = result.value as CustomerStateResponse
                        val timeout = data.response?.data?.module?.timeout
                        // With no timeout in the response, the delay becomes 3000 ms. Loading and
                        // error results keep the delay set earlier, which is passed on below.
                        activity.splashDelayMillis = timeout ?: 3000L // Default delay
                    }

                    // A fresh Forwarder is built for each call, and it receives this result as a
                    // constructor argument.
                    ModuleHandler.handleActivityState(
                        result,
                        activity.authToken,
                        activity.loadingDialog,
                        activity,
                        Forwarder(18, activity, activity.viewModel, result, false),
                        activity.splashDelayMillis
                    )
                }
                // Phases 1 and 2 run the same call as phase 0 but leave splashDelayMillis
                // unchanged.
                1 -> {
                    if (activity.handleHttpError(result)) return Unit
                    
                    ModuleHandler.handleActivityState(
                        result,
                        activity.authToken,
                        activity.loadingDialog,
                        activity,
                        Forwarder(18, activity, activity.viewModel, result, false),
                        activity.splashDelayMillis
                    )
                }
                2 -> {
                    if (activity.handleHttpError(result)) return Unit

                    ModuleHandler.handleActivityState(
                        result,
                        activity.authToken,
                        activity.loadingDialog,
                        activity,
                        Forwarder(18, activity, activity.viewModel, result, false),
                        activity.splashDelayMillis
                    )
                }
                // Loading results are skipped here as well, so only success, error or an
                // unexpected state reaches the branches below.
                3 -> {
                    // App version check
                    if (activity.handleHttpError(result) || result is ApiResult.LoadingState) return Unit

                    when (result) {
                        is ApiResult.SuccessState<*> -> {
                            val response = (result as ApiResult.SuccessState<*>).value as AppUpdate
                            // A missing redirection link is stored as an empty string.
                            activity.deviceInfo = response.downloadNowRedirectionLink ?: ""

                            // A server-down flag takes priority over the version checks. Only the
                            // dialog is shown, its callback does nothing, and checkLoginStatus is
                            // never reached on this path. A missing server message falls back to
                            // the generic string.
                            if (response.serverDown == true) {
                                val serverDownMsg =
                                    response.serverDownMessage ?: activity.getResources().getString(R.string.oops_something_went_wrong)
                                val serverDownTitle =
                                    activity.getResources().getString(R.string.server_down)
                                val dialog = OtpErrorDialogFragment()
                                // The bundle starts from BundleFactory.create with the keys
                                // attemptsLeft and message, then gets messageTitle and
                                // currentAttempt. Each dialog built directly in this file uses
                                // this same shape.
                                val args = BundleFactory.create(4, "attemptsLeft", "message", serverDownMsg)
                                args.putString("messageTitle", serverDownTitle)
                                args.putInt("currentAttempt", 1)
                                dialog.arguments = args
                                dialog.callback = {}
                                dialog.show(
                                    activity.supportFragmentManager,
                                    "OtpErrorDialog"
                                )
                            } else {
                                val appVersion = activity.appVersion
                                val minForce = response.minimumForceUpdateAllowedAndroidAppVersion

                                val appVerInt = activity.compareVersions("$appVersion", "$minForce")
                                // A negative comparison against the forced minimum is treated as
                                // the installed version being too old. The forced check comes
                                // first, so a version below both minimums gets only the mandatory
                                // dialog.
                                if (appVerInt < 0) {
                                    // Mandatory update
                                    activity.showUpdateDialog(true)
                                } else {
                                    // Check soft (optional) update
                                    val minSoft = response.minimumSoftUpdateAllowedAndroidAppVersion
                                    val softUpdateCheck = activity.compareVersions("$appVersion", "$minSoft")
                                    // The optional dialog shows when only the soft minimum is
                                    // unmet. checkLoginStatus runs only when neither comparison is
                                    // negative.
                                    if (softUpdateCheck < 0) {
                                        // Optional update
                                        activity.showUpdateDialog(false)
                                    } else {
                                        // Version OK
                                        activity.checkLoginStatus()
                                    }
                                }
                            }
                        }

                        is ApiResult.ErrorState -> {
                            val message = (result as ApiResult.ErrorState).message
                            // A 403 shows a fixed alert title with the app support text as its
                            // message. Any other code shows the server's message under the generic
                            // title. The two cases build different DialogCallback instances.
                            when ((result as ApiResult.ErrorState).code) {
                                403 -> {
                                    val alertTitle = activity.getResources().getString(R.string.alert)
                                    val buttonText =
                                        activity.getResources().getString(R.string.app_support)
                                    val dialog = OtpErrorDialogFragment()
                                    val args = BundleFactory.create(4, "attemptsLeft", "message", buttonText)
                                    args.putString("messageTitle", alertTitle)
                                    args.putInt("currentAttempt", 1)
                                    dialog.arguments = args
                                    dialog.callback = DialogCallback(activity, 4)
                                    dialog.show(
                                        activity.supportFragmentManager,
                                        "OtpErrorDialog"
                                    )
                                }

                                else -> {
                                    val buttonText = activity.getResources()
                                        .getString(R.string.oops_something_went_wrong)
                                    val errorMessage = message
                                    val dialog = OtpErrorDialogFragment()
                                    val args = BundleFactory.create(4, "attemptsLeft", "message", errorMessage)
                                    args.putString("messageTitle", buttonText)
                                    args.putInt("currentAttempt", 1)
                                    dialog.arguments = args
                                    dialog.callback = DialogCallback(activity, 5)
                                    dialog.show(
                                        activity.supportFragmentManager,
                                        "OtpErrorDialog"
                                    )
                                }
                            }
                        }

                        else -> {
                            // For a state that is neither success nor error, the error is reported
                            // and null is returned instead of Unit.
                            ErrorReporter.report()
                            return null
                        }
                    }
                }
                4 -> {
                    // Dynamic content
                    if (activity.handleHttpError(result) || result is ApiResult.LoadingState) return Unit

                    when (result) {
                        is ApiResult.SuccessState<*> -> {
                            try {
                                // The whole store-and-display step is wrapped, so any exception
                                // here, such as a failed cast or a serialization error, is
                                // swallowed. The flow then goes on to request the app message.
                                val preferenceStore = PreferenceStore(activity, 16)
                                val response = (result as ApiResult.SuccessState<*>).value as DynamicContentResponse
                                // The response is turned back into JSON and saved under
                                // dynamic_content, and apply writes it to disk asynchronously.
                                val json = Gson().toJson(response)
                                val editor = preferenceStore.getPreferences().edit()
                                editor.putString("dynamic_content", json)
                                editor.apply()

                                val preferenceHelper = PreferenceStore(
                                    activity,
                                    16
                                )
                                // The display value is read after the save. A null leaves the
                                // label text as it was.
                                val nbfcName = preferenceHelper.getDisplayValue("SPLASH_SCREEN", "NBFC_NAME")
                                if (nbfcName != null) {
                                    activity.binding.tvNbfcName.text = nbfcName
                                }
                            } catch (_: Exception) {
                            }
                            // The next request goes out only if no error dialog is showing, so an
                            // earlier error dialog ends the chain here.
                            if (!activity.errorDialogShown) activity.viewModel.updateAppMessage()
                        }

                        is ApiResult.ErrorState -> {
                            // As in phase 3, a 403 shows the app support text under the alert
                            // title, and other codes show the server message under the generic
                            // title.
                            val message = if ((result as ApiResult.ErrorState).code == 403)
                                activity.getString(R.string.app_support)
                            else
                                (result as ApiResult.ErrorState).message
                            val title = if ((result as ApiResult.ErrorState).code == 403)
                                activity.getString(R.string.alert)
                            else
                                activity.getString(R.string.oops_something_went_wrong)

                            val errCb = DialogCallback(activity, 1)
                                // Unlike phase 3, this dialog is built by the activity's helper
                                // rather than here.
                                activity.showOtpErrorDialog(message, title, errCb)
                        }

                        else -> {
                            ErrorReporter.report()
                            return null
                        }
                    }
                }
                else -> {
                    // SSL pin configuration
                    if (activity.handleHttpError(result) || result is ApiResult.LoadingState) return Unit

                    when (result) {
                        is ApiResult.SuccessState<*> -> {
                            val response = (result as ApiResult.SuccessState<*>).value as SslConfigResponse
                            // Pins are written only when success is true, configData exists and
                            // both hashes are non-empty. Otherwise the stored pins are left as
                            // they were.
                            if (response.success && response.configData != null) {
                                val preferenceStore = PreferenceStore(activity, 16)
                                val configMap = mapOf(
                                    Pair("sslLeafSha256Hash", response.configData?.sslPinLeaf),
                                    Pair("sslIntermediateSha256Hash", response.configData?.sslPinIntermediate)
                                )
                                // Safe casts with a fallback turn a null hash into an empty
                                // string, which the check below then rejects.
                                val rawLeaf = configMap["sslLeafSha256Hash"] as? String ?: ""
                                val rawIntermediate = configMap["sslIntermediateSha256Hash"] as? String ?: ""

                                if (rawLeaf.isNotEmpty() && rawIntermediate.isNotEmpty()) {
                                    // Each hash gets the sha256/ prefix only if it lacks one, so
                                    // abc= becomes sha256/abc= and sha256/abc= is kept as is.
                                    val leafFormatted =
                                        if (!rawLeaf.startsWith("sha256/")) ("sha256/" + rawLeaf) else rawLeaf
                                    val intermediateFormatted =
                                        if (!rawIntermediate.startsWith("sha256/")) ("sha256/" + rawIntermediate) else rawIntermediate
                                    preferenceStore.putString("ssl_leaf_sha256_hash", leafFormatted)
                                    preferenceStore.putString(
                                        "ssl_intermediate_sha256_hash",
                                        intermediateFormatted
                                    )
                                }
                            }
                            // Dynamic content is requested whether or not pins were stored, as
                            // long as no error dialog is showing.
                            if (!activity.errorDialogShown) activity.viewModel.getDynamicContent()
                        }

                        is ApiResult.ErrorState -> {
                            // A 403 also shows the access denied dialog. If that sets
                            // errorDialogShown, the request below is skipped.
                            if ((result as ApiResult.ErrorState).code == 403) {
                                activity.showAccessDeniedDialog()
                            }
                            if (!activity.errorDialogShown) activity.viewModel.getDynamicContent()
                        }

                        else -> {
                            ErrorReporter.report()
                            // An unexpected state is reported and ends with null, matching the
                            // other phases.
                            return null
                        }
                    }
                }
            }
            return Unit
        }
}
