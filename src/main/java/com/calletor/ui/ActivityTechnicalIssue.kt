/*
 * Shows a technical-issue screen that fetches the customer's state and records why the customer
 * was stopped. Try Again checks for a validated internet connection, disables itself, shows the
 * loader and asks the view model for the state using the stored auth token. A failed state call
 * schedules another one after retryDelayMillis, so failures keep retrying while a token exists and
 * the activity lives. A success re-enables the button and, when a module name is present, sends an
 * error reason. After that the customer workflow is updated whether or not the reason was saved.
 * The three LiveData observers chain these calls in that order.
 */
package com.calletor.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.calletor.R
import com.calletor.databinding.ActivityTechnicalGlitchBinding
import com.alvatia.public_classes.Resource
import com.calletor.viewmodel.TechnicalIssueViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.Logger
import com.alvatia.public_classes.PreferenceStore
import com.calletor.models.CustomerStateResponse
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ActivityTechnicalIssue : Hilt_ActivityTechnicalIssue() {
    val viewModel: TechnicalIssueViewModel by viewModels<TechnicalIssueViewModel>()

    lateinit var binding: ActivityTechnicalGlitchBinding
    var authToken: String? = null
    lateinit var loadingDialog: LoadingDialog
    /**
     * Wait before each automatic retry, in milliseconds: 3000 means a failed state call is
     * repeated three seconds later.
     */
    var retryDelayMillis: Long = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        binding = ActivityTechnicalGlitchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        // The empty callback consumes back presses, so back cannot leave this screen.
        onBackPressedDispatcher.addCallback(this@ActivityTechnicalIssue) {}

        // Read once here. A null token skips automatic retries and is passed as is to the manual
        // fetch and the update calls.
        authToken = PreferenceStore(this, 16).getString("xcc-auth")

        // loadingDialog is assigned only at the end of onCreate. LiveData delivers to this
        // observer only once the activity is started, which is after onCreate returns, so the
        // dialog exists by then.
        viewModel.getStateResponse.observe(this) { it ->
            when (it) {
                is Resource.Failure -> {
                    // Code 777 failures are also logged as API errors before the retry.
                    if (it.code == 777) {
                        Logger.apiError("TechnicalIssueScreen", it)
                    }
                    loadingDialog.dismiss()
                    // Retry only on failure
                    lifecycleScope.launch {
                        // Each failure starts a new delayed retry, and a failing retry comes back
                        // through this observer, so retries repeat every retryDelayMillis.
                        // lifecycleScope cancels a pending retry when the activity is destroyed.
                        authToken?.let { token ->
                            delay(retryDelayMillis)
                            runCatching { viewModel.getState(token) }
                                .onFailure { e ->
                                    Logger.apiError("TechnicalIssueScreen", it)
                                }
                            Logger.eventWithTime("OnError", it, "Screen", "TechnicalIssueScreen")
                        }
                    }
                }

                is Resource.Success<*> -> {
                    // Handle success here (no retry)
                    loadingDialog.dismiss()
                    // The button stays disabled through failed retries and is re-enabled only
                    // here.
                    binding.btnTryAgain.isEnabled = true
                    val errorMessage = (it.value as? CustomerStateResponse)?.response?.data?.module?.name
                    if (!errorMessage.isNullOrEmpty()) {
                        // Example: a module name of Customer_Consent_Service maps to Technical
                        // Issue, and any other non-empty name maps to RBI Mandate. A null or empty
                        // name sends nothing.
                        val errorReason = if (errorMessage.equals(
                                "customer_consent_service",
                                ignoreCase = true
                            )
                        ) {
                            "Technical Issue"
                        } else {
                            "RBI Mandate"
                        }
                        viewModel.updateErrorMessage(authToken, errorReason)
                    }
                }
            }
        }

        // The workflow update follows the error-message update on both outcomes, so it runs even
        // when saving the reason failed.
        viewModel.updateErrorMessageResponse.observe(this) {
            when (it) {
                is Resource.Failure -> {
                    viewModel.updateCustomerWorkFlow(authToken)
                    lifecycleScope.launch { Logger.apiError("TechnicalIssueScreen", it) }
                }
                is Resource.Success<*> -> {
                    viewModel.updateCustomerWorkFlow(authToken)
                }
            }
        }

        viewModel.updateCustomerWorkFlowResponse.observe(this) {
            when (it) {
                is Resource.Failure -> {
                    // Workflow failures are logged only for code 777; any other failure passes
                    // without a log.
                    if (it.code == 777) {
                        lifecycleScope.launch { Logger.apiError("TechnicalIssueScreen", it) }
                        Logger.eventWithTime("OnError", it, "Screen", "TechnicalIssueScreen")
                    }
                }

                is Resource.Success<*> -> {
                    Logger.eventWithTime(
                        "onSuccess",
                        it,
                        "Screen",
                        "TechnicalIssueScreen"
                    )
                }
            }
        }

        loadingDialog = LoadingDialog(this)
    }

    /**
     * The device counts as online only when the active network has both the internet and the
     * validated capabilities. No active network, or no capabilities, gives false and a short
     * snackbar instead of a request.
     */
    fun onClickTryAgain(view: View) {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities =
            activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }

        val isConnected = networkCapabilities?.let {
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false

        if (isConnected) {
            binding.btnTryAgain.isEnabled = false
            loadingDialog.show()
            viewModel.getState(authToken)
        } else {
            val errorMsgInternet: String = resources.getString(R.string.no_internet_connection)
            Snackbar.make(binding.root, errorMsgInternet, Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loader so it does not outlive the window.
        loadingDialog.dismiss()
    }
}
