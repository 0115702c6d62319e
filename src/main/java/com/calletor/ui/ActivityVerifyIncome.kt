/*
 * Shows the income-verification screen for one institute, whose id arrives as the "institute_id"
 * intent extra, and moves the user on once that institute is selected. A tap on the continue
 * button shows a non-cancelable loading dialog and asks VerifyIncomeViewModel to select the
 * institute with the stored "xcc-auth" token. A success then triggers a state read through
 * getState. That state, like any module error update, is handed to ModuleHandler together with the
 * shared loading dialog and timeoutMs.
 */
package com.calletor.ui

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.calletor.databinding.ActivityVerifyIncomeBinding
import com.calletor.viewmodel.VerifyIncomeViewModel
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.ScreenCallbacks
import com.alvatia.public_classes.SuccessState
import com.calletor.R
import com.calletor.utils.ModuleHandler
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityVerifyIncome : Hilt_ActivityVerifyIncome() {
    companion object {
        const val initialStatus = 0;
    }

    var authToken: String? = null
    lateinit var binding: ActivityVerifyIncomeBinding

    lateinit var loadingDialog: LoadingDialog
    val viewModel: VerifyIncomeViewModel by viewModels()
    /**
     * Three seconds, passed unchanged to both ModuleHandler calls below and read nowhere else in
     * this class.
     */
    var timeoutMs: Long = 3000
    /**
     * Null when the extra is missing or not a whole number: "42" gives 42, but "4a" gives null,
     * and a null id leaves the continue button disabled.
     */
    var instituteId: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVerifyIncomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draw behind the system bars
        enableEdgeToEdge()
        val controller = WindowCompat.getInsetsController(window, window.decorView)

        // Dark status bar icons
        controller.isAppearanceLightStatusBars = true
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            insets
        }
        // Back always opens the institution list (ActivityAccountAggregator) and finishes this screen, rather than returning
        // to whatever launched it.
        onBackPressedDispatcher.addCallback(this) {
            AppIntent(
                this@ActivityVerifyIncome,
                ActivityAccountAggregator::class.java
            ).assign(this@ActivityVerifyIncome)
            finish()
        }
        authToken =
            PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)
        instituteId = intent.getStringExtra("institute_id")?.toIntOrNull()

        if (instituteId == null) {
            binding.btnContinueToVerify.isEnabled = false
        }
//--------------------------------------Observer Code------------------------------------
        viewModel.selectedInstituteResponse.observe(this) {
            // Dismissed for every emitted result before branching, so a result that is neither
            // SuccessState nor ErrorState only closes the dialog.
            loadingDialog.dismissLoading()
            // A selected institute moves the workflow on, so the state is read again and says
            // where to go next (the consent redirect).
            val result: Any? = it
            if (result is SuccessState<*>) {
                getState()
            } else if (result is ErrorState) {
                // A null error message falls back to the generic oops string.
                Snackbar.make(binding.root, result.message ?: getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_SHORT).show()
            }
        }
        // The state and any reported module error go to ModuleHandler, which opens the next step.
        viewModel.getStateResponse.observe(this) {
            // The cast throws if the LiveData emits anything that is not an ApiResult.
            ModuleHandler.handleActivityState(it as ApiResult<*>, authToken, loadingDialog, this, ScreenCallbacks(viewModel, this, 1), timeoutMs)
        }
        viewModel.updateErrorMessageResponse.observe(this) {
            ModuleHandler.handleActivityState(it as ApiResult<*>, authToken, loadingDialog, this, ScreenCallbacks(viewModel, this, 1), timeoutMs)
        }

        binding.btnContinueToVerify.setOnClickListener {
            if (instituteId != null) {
                // Non-cancelable so the user cannot close the dialog while the selection request
                // runs, and the isShowing check avoids showing it twice on repeated taps.
                loadingDialog.setCancelable(false)
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
                // The !! is needed because instituteId is a mutable property, which Kotlin cannot
                // smart-cast after the null check above.
                viewModel.selectInstitute(
                    authToken,
                    instituteId!!
                )
            }
        }

    }

    private fun getState() {

        viewModel.getState(authToken)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog is not left showing on a window that is being destroyed.
        loadingDialog.dismissLoading()

    }

}
