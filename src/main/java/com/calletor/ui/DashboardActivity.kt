/*
 * On creation and on each button tap, the activity asks DashboardViewModel for the customer state
 * using the stored auth token. Every answer goes to ModuleHandler together with the token, the
 * loading dialog, this activity, stateCallback and the current poll delay. ModuleHandler reports
 * back through stateCallback. Its hooks toggle the button, pass messages to the view model,
 * request the state again, and grow or reset the delay that the next answer is handled with.
 */
package com.calletor.ui

import android.os.Bundle
import androidx.activity.viewModels
import com.calletor.databinding.ActivityDashboardBinding
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.DashboardViewModel
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.ImageCallback
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint

/**
 * Landing screen after login. It fetches the customer state (customer/state) and hands it to
 * ModuleHandler, which opens the screen of the next step; the button fetches it again.
 */
@AndroidEntryPoint
class DashboardActivity : Hilt_DashboardActivity() {
    private val viewModel: DashboardViewModel by viewModels<DashboardViewModel>()

    lateinit var binding: ActivityDashboardBinding
    private lateinit var loadingDialog: LoadingDialog
    private var authToken: String? = null
    /**
     * The delay starts at 3000 ms. Five onError calls in a row give 6000, 12000, 24000, 48000,
     * then 96000 capped to 60000; onPause sets it back to 3000.
     */
    private var pollDelayMillis = 3000L

    /** ModuleHandler's hooks: loading disables the button, a result enables it again. */
    private val stateCallback = object : ImageCallback {
        // This follows isDestroyed directly instead of a stored flag, so it turns false by itself
        // once the activity is gone.
        override fun isValid() = !isDestroyed

        override fun onUpdate(key: String, value: String) = viewModel.updateErrorMessage(key, value)

        // Each poll doubles the delay, up to 60 s.
        override fun onError(key: String) {
            // The key given to onError goes into getState's token slot, the same slot the button
            // fills with authToken.
            viewModel.getState(key)
            pollDelayMillis = (pollDelayMillis * 2).coerceAtMost(60_000L)
        }

        override fun onResume() {
            binding.btnApplyNow.isEnabled = false
        }

        override fun onPause() {
            binding.btnApplyNow.isEnabled = true
            // A result resets the back-off, so the next run of failures starts again from 3000 ms.
            pollDelayMillis = 3000L
        }

        override fun onStop() {
            binding.btnApplyNow.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)

        // The unchecked cast throws ClassCastException if the LiveData ever emits something other
        // than an ApiResult.
        viewModel.getStateResponse.observe(this) { result ->
            ModuleHandler.handleActivityState(
                result as ApiResult<*>, authToken ?: "", loadingDialog, this, stateCallback, pollDelayMillis
            )
        }
        binding.btnApplyNow.setOnClickListener { viewModel.getState(authToken) }
        // The first request goes out without a tap, and every re-creation of the activity fetches
        // the state again.
        viewModel.getState(authToken)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::loadingDialog.isInitialized) loadingDialog.dismiss()
    }
}
