package com.calletor.ui

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.calletor.databinding.ActivityVerifyIncomeBinding
import com.calletor.viewmodel.VerifyIncomeViewModel
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ActivityVerifyIncome : Hilt_ActivityVerifyIncome() {
    companion object {
        /**
         * Matches the instituteVcState value that triggers no navigation.
         */
        const val initialStatus = 0;
    }

    private var authToken: String? = null
    lateinit var binding: ActivityVerifyIncomeBinding

    private lateinit var loadingDialog: LoadingDialog
    private val viewModel: VerifyIncomeViewModel by viewModels()
    var timeoutMs: Long = 3000
    private var instituteId: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVerifyIncomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draw behind the system bars
        enableEdgeToEdge()
        val controller = WindowCompat.getInsetsController(window, window.decorView)

        // Dark status bar icons
        controller.isAppearanceLightStatusBars = true
        // Insets are returned unchanged and no padding is applied, so content draws under the
        // system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            insets
        }
        // Back always opens ActivityMandateDetails and finishes this screen, rather than returning
        // to whatever launched it.
        onBackPressedDispatcher.addCallback(this) {
            AppIntent(
                this@ActivityVerifyIncome,
                ActivityMandateDetails::class.java
            ).assign(this@ActivityVerifyIncome)
            finish()
        }
        authToken =
            PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)
        // institute_id arrives as a string extra. A missing or non-numeric value yields null,
        // which keeps the continue button disabled.
        instituteId = intent.getStringExtra("institute_id")?.toIntOrNull()

        if (instituteId == null) {
            binding.btnContinueToVerify.isEnabled = false
        }
//--------------------------------------Observer Code------------------------------------
        viewModel.selectedInstituteResponse.observe(this) {
            loadingDialog.dismissLoading()
            if (it!!.isSuccessful()) {
                val response = it.getResponse()
                if (response?.isSuccess == true) {
                    response.data?.let { list ->
                        if (list.vcState == true) {
                            getState()
                        } else {
                            AppIntent(
                                this@ActivityVerifyIncome,
                                AARedirection::class.java
                            ).assign(this)
                        }

                    }
                } else {
                    ErrorMessage.show(binding.root, response)
                }
            } else {
                // A failed result passes its exception to UpdateErrorMessage, whose outcome
                // arrives through updateErrorMessageResponse.
                it.getException()?.let { error ->
                    lifecycleScope.launch {
                        UpdateErrorMessage.updateMessage(applicationContext, viewModel, error)
                    }
                }
            }

        }
        viewModel.getStateResponse.observe(this) {
            loadingDialog.dismissLoading()
            if (it!!.isSuccessful()) {
                val response = it.getResponse()
                if (response?.isSuccess == true) {
                    response.data?.let { list ->
                        when (list.instituteVcState) {
                            initialStatus -> {
                                // null

                            }

                            1 -> {
                                // requested state
                                // continue
                                AppIntent(
                                    this@ActivityVerifyIncome,
                                    AARedirection::class.java
                                ).assign(this)
                            }

                            2 -> {
                                // pending
                                AppIntent(
                                    this@ActivityVerifyIncome,
                                    AARedirection::class.java
                                ).assign(this)
                            }

                            3 -> {

                                // approve
                                AppIntent(
                                    this@ActivityVerifyIncome,
                                    AARefreshTransaction::class.java
                                ).assign(this)
                            }

                            else -> {
                                AppIntent(
                                    this@ActivityVerifyIncome,
                                    AARedirection::class.java
                                ).assign(this)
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
        // Each failed update calls updateMessage again with the new exception.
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

        binding.btnContinueToVerify.setOnClickListener {
            // Re-checked here because the button state alone is not the only guard against a null
            // id.
            if (instituteId != null) {
                // The dialog cannot be cancelled, so it stays up until an observer dismisses it on
                // a response.
                loadingDialog.setCancelable(false)
                // Guards against showing the dialog twice when the button is tapped again before a
                // response.
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
                // The id is round-tripped through Int, so an extra of "042" is sent as "42".
                viewModel.selectedInstitute(
                    authToken,
                    instituteId.toString()
                )
            }
        }

    }

    private fun getState() {

        viewModel.getState(authToken)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window.
        loadingDialog.dismissLoading()

    }

}
