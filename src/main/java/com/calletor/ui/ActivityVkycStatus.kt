package com.calletor.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.calletor.R
import com.calletor.databinding.ActivityVkycStatusBinding
import com.calletor.viewmodel.VkycStatusViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ActivityVkycStatus : Hilt_ActivityVkycStatus() {
    companion object {
        const val initialStatus = 0;
    }

    lateinit var binding: ActivityVkycStatusBinding
    private var authToken: String? = null

    private lateinit var loadingDialog: LoadingDialog
    private val viewModel: VkycStatusViewModel by viewModels()
    private var TIMEOUT_MS: Long = 3000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw behind the system bars
        enableEdgeToEdge()
        val controller = WindowCompat.getInsetsController(window, window.decorView)

        // Light status bar icons
        controller.isAppearanceLightStatusBars = false
        binding = ActivityVkycStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authToken =
            PreferenceStore(this, 16).getString("xcc-auth")
        viewModel.getStateResponse.observe(this) {
            loadingDialog.dismissLoading()
            if (it!!.isSuccessful()) {
                val response = it.getResponse()
                if (response?.isSuccess == true) {
                    response.data?.let { list ->
                        when (list.vcState) {

                            1 -> {
                                // requested state
                                // continue
                                AppIntent(
                                    this@ActivityVkycStatus,
                                    AARedirection::class.java
                                ).assign(this)
                            }

                            2 -> {
                                // pending
                                AppIntent(
                                    this@ActivityVkycStatus,
                                    ActivityVideoKycStatus::class.java
                                ).assign(this)
                            }

                            3 -> {

                                // approve
                                AppIntent(
                                    this@ActivityVkycStatus,
                                    ActivitySuccess::class.java
                                ).put("doc_request_state", 2)
                                    .assign(this)
                            }

                            // beUrl becomes the vkyc_url extra that ActivityVideoKyc hands to its
                            // web view.
                            4 -> {
                                AppIntent(
                                    this@ActivityVkycStatus,
                                    ActivityVideoKyc::class.java
                                ).put("vkyc_url", list.beUrl)
                                    .assign(this)
                            }
                        }
                    }
                } else {
                    ErrorMessage.show(binding.root, response)
                }
            } else {
                it.getException()?.let { error ->
                    lifecycleScope.launch {
                        UpdateErrorMessage.updateMessage(applicationContext, viewModel, error)
                    }
                }
            }

        }
        viewModel.updateErrorMessageResponse.observe(this) {
            loadingDialog.dismissLoading()
            if (!it.isSuccessful()) {
                it.getException()?.let { error ->
                    lifecycleScope.launch {
                        UpdateErrorMessage.updateMessage(applicationContext, viewModel, error)
                    }
                }
            }

        }

        // Each observer above calls dismissLoading first, so this must be assigned before any
        // response is delivered.
        loadingDialog = LoadingDialog(this)

        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { view, insets ->
            insets
        }
        // Back only finishes this screen, with no redirect.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }

    fun onClickStatus(view: View) {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // Get the active network
        val network = connectivityManager.activeNetwork

        // A missing active network and an unusable one show the same no-internet message.
        if (network != null) {
            // Get the network capabilities
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            // Requires both INTERNET and VALIDATED. A network without a system-confirmed working
            // connection counts as offline, so no request is sent.
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                // Disabled before the request so further taps cannot start overlapping getState
                // calls.
                binding.btnStatus.isEnabled = false
                viewModel.getState(authToken)
            } else {
                val messageNoInternet: String = resources.getString(R.string.no_internet_connection)
                Snackbar.make(binding.root, messageNoInternet, Snackbar.LENGTH_SHORT).show()
            }
        } else {
            val messageNoInternet: String = resources.getString(R.string.no_internet_connection)
            Snackbar.make(binding.root, messageNoInternet, Snackbar.LENGTH_SHORT).show()
        }
    }


    override fun onAppVisible() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window.
        loadingDialog.dismissLoading()

    }

}
