/*
 * Shows the video KYC status screen, where a status button asks VkycStatusViewModel for the
 * customer's current state and ModuleHandler acts on the answer. onClickStatus first checks that
 * the active network is validated for internet access. It then disables the button and calls
 * getState with the stored "xcc-auth" token. Both observers re-enable the button for any result
 * that is not a LoadingState, so it stays disabled only while a request is loading. Back simply
 * finishes this screen.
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
import androidx.core.view.WindowCompat
import com.calletor.R
import com.calletor.databinding.ActivityVkycStatusBinding
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.VkycStatusViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.ActivityBridge
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityVkycStatus : Hilt_ActivityVkycStatus() {
    companion object {
        const val initialStatus = 0;
    }

    lateinit var binding: ActivityVkycStatusBinding
    private var authToken: String? = null

    private lateinit var loadingDialog: LoadingDialog
    private val viewModel: VkycStatusViewModel by viewModels()
    /**
     * Three seconds, handed to ModuleHandler on every state or error result.
     */
    var timeoutMs: Long = 3000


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
        // Both results go through ModuleHandler, which routes by the customer's state and polls
        // through ActivityBridge's VKYC-status branch.
        viewModel.getStateResponse.observe(this) {
            if (it !is LoadingState<*>) binding.btnStatus.isEnabled = true
            // A null token is replaced by an empty string here, while getState receives authToken
            // as it is.
            ModuleHandler.handleActivityState(it, authToken ?: "", loadingDialog, this, ActivityBridge(viewModel, this, 4), timeoutMs)
        }
        viewModel.updateErrorMessageResponse.observe(this) {
            if (it !is LoadingState<*>) binding.btnStatus.isEnabled = true
            ModuleHandler.handleActivityState(it, authToken ?: "", loadingDialog, this, ActivityBridge(viewModel, this, 4), timeoutMs)
        }

        // Assigned after the observers are registered, which still precedes their first call,
        // because LiveData delivers only once the activity reaches STARTED, after onCreate
        // returns.
        loadingDialog = LoadingDialog(this)

        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { view, insets ->
            insets
        }
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }

    fun onClickStatus(view: View) {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // Get the active network
        val network = connectivityManager.activeNetwork

        if (network != null) {
            // Get the network capabilities
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            // Both capabilities are required: INTERNET only says the network should reach the
            // internet, while VALIDATED means the system has confirmed it does, so a
            // captive-portal Wi-Fi, for example, lands in the else branch.
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                // Disabled to block repeat taps until an observer sees a non-loading result.
                binding.btnStatus.isEnabled = false
                viewModel.getState(authToken)
            } else {
                val messageNoInternet: String = resources.getString(R.string.no_internet_connection)
                Snackbar.make(binding.root, messageNoInternet, Snackbar.LENGTH_SHORT).show()
            }
        } else {
            // No active network at all gives the same message as an unvalidated one.
            val messageNoInternet: String = resources.getString(R.string.no_internet_connection)
            Snackbar.make(binding.root, messageNoInternet, Snackbar.LENGTH_SHORT).show()
        }
    }


    override fun onAppVisible() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed so the dialog is not left on the destroyed activity's window.
        loadingDialog.dismissLoading()

    }

}
