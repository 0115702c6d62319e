/*
 * Shows the outcome of a video KYC step and lets the user ask for a fresh status check. onCreate
 * inflates the layout by hand and checks that each required view exists before it builds the
 * binding. It then reads the stored auth token and wires three view-model LiveData streams into
 * ModuleHandler, and handleSuccessUi picks success or failure content from the launching URI.
 * onClickContinue calls updateVideoKYCStatus only when the active network reports validated
 * internet. That result returns through updateVkycStatusResponse to
 * ModuleHandler.handleActivityState, along with the token, the loading dialog and the poll
 * interval.
 */
package com.calletor.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.VideoKYCStatusViewmodel
import com.alvatia.public_classes.AaResultBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ActivityBridge
import com.alvatia.public_classes.ApiResult
import com.google.android.material.snackbar.Snackbar as SnackbarHelper
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.ViewLookup

@AndroidEntryPoint
class VideokycStatusActivity : Hilt_VideokycStatusActivity() {

    lateinit var binding: AaResultBinding
    val viewModel: VideoKYCStatusViewmodel by viewModels()
    lateinit var loadingDialog: LoadingDialog
    /**
     * Token read under the key xcc-auth in onCreate; it may be null, in which case
     * updateVideoKYCStatus receives null and handleActivityState receives an empty string.
     */
    var authToken: String? = null
    var pollIntervalMs: Long = 3000L
    companion object {
        @JvmField
        val NONE = 0
    }
    private fun setupBackHandler() {
        BackPressHelper.addCallback(onBackPressedDispatcher, this) {
            // Back closes the screen only while the try-again button is hidden, which
            // handleSuccessUi sets for any status other than success; otherwise this callback does
            // nothing.
            if (binding.btnTryAgain.visibility == View.GONE) {
                finish()
            }
        }
    }
    fun onClickContinue(view: View) {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)

            // Both capabilities are required because INTERNET alone is also reported for networks
            // that have not passed connectivity validation, such as a captive portal; VALIDATED
            // filters those out.
            val isConnected = networkCapabilities != null &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            if (isConnected) {
                // The button is disabled before the status request is sent, so a second tap cannot
                // start another request.
                binding.btnTryAgain.isEnabled = false
                viewModel.updateVideoKYCStatus(authToken)
                return
            }
        }
        // -1 is the short display duration
        SnackbarHelper.make(
            binding.root,
            getResources().getString(R.string.no_internet_connection),
            -1
        )
            .show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        // Status bar appearance, with the controller matching the API level
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) Api35InsetsController(window, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(window, decorViewWrapper)
        else BaseInsetsController(window, decorViewWrapper)).setAppearanceLightStatusBars(true)

        // Inflated without a parent so that the root can be checked view by view before it becomes
        // the content view.
        val contentView = layoutInflater.inflate(R.layout.activity_vkyc_response_status, null, false)
        // Id of the first view that could not be found in the layout
        var missingId = R.id.btnTryAgain
        val btnTryAgain = ViewLookup.findChildViewById(contentView, R.id.btnTryAgain) as Button?
        if (btnTryAgain != null) {
            // missingId is moved to each id just before that id is looked up, so on fall-through
            // it names the first absent view; for example, if imageVkyc is missing, the chain
            // stops with missingId = R.id.imageVkyc.
            missingId = R.id.container
            if (ViewLookup.findChildViewById(contentView, R.id.container) as LinearLayout? != null) {
                missingId = R.id.imageVkyc
                val imageVkyc = ViewLookup.findChildViewById(contentView, R.id.imageVkyc) as ImageView?
                if (imageVkyc != null) {
                    missingId = R.id.textTitle
                    val textTitle = ViewLookup.findChildViewById(contentView, R.id.textTitle) as TextView?
                    if (textTitle != null) {
                        missingId = R.id.txtStatus
                        val txtStatus = ViewLookup.findChildViewById(contentView, R.id.txtStatus) as TextView?
                        if (txtStatus != null) {
                            binding = AaResultBinding(
                                contentView as ConstraintLayout,
                                btnTryAgain,
                                imageVkyc,
                                textTitle,
                                txtStatus
                            )
                            setContentView(binding.root)
                            // Replaces the root's own insets handling with a listener that applies
                            // nothing and returns the insets as received.
                            ViewCompatHelper.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                                insets
                            }
                            setupBackHandler()
                            val authToken = PreferenceStore(
                                this,
                                16
                            ).getString("xcc-auth")
                            this.authToken = authToken
                            // LiveData delivers to this activity only once it is started, so these
                            // observers first run after loadingDialog below has been assigned.
                            viewModel.getStateResponse.observe(this) { result ->
                                ModuleHandler.setScreenState(result, this, this.authToken)
                            }
                            viewModel.updateErrorMessageResponse.observe(this) { result ->
                                ModuleHandler.handleActivityMessage(result)
                            }
                            // Passes the local token read above rather than the field; both hold
                            // the same value unless the field is reassigned.
                            viewModel.updateVkycStatusResponse.observe(this) { result ->
                                ModuleHandler.handleActivityState(
                                    result as ApiResult<*>,
                                    authToken ?: "",
                                    loadingDialog,
                                    this,
                                    ActivityBridge(viewModel, this, 8),
                                    pollIntervalMs
                                )
                            }
                            loadingDialog = LoadingDialog(this)
                            // Runs after the binding is set and the content view is attached,
                            // because it writes straight into the bound views.
                            handleSuccessUi()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; reports the resource name of missingId.
        ErrorLog.fail("Missing required view with ID: " + contentView.resources.getResourceName(missingId))
    }

    private fun handleSuccessUi() {
        // Without launch data, the layout's own image and texts stay as inflated.
        val data = intent?.data

        if (data != null) {
            // Exact, case-sensitive match: a URI with status=success takes the success branch,
            // while status=SUCCESS, any other value or no status parameter takes the failure
            // branch.
            val isSuccess = data.getQueryParameter("status") == "success"
            if (isSuccess) {
                binding.imageVkyc.setImageResource(R.drawable.img)
                binding.textTitle.setText(getString(R.string.digilocker_kyc_success))
                binding.txtStatus.setText(getString(R.string.vkyc_success_desc))
                binding.btnTryAgain.visibility = View.VISIBLE
            } else {
                binding.imageVkyc.setImageResource(R.drawable.image_failure)
                binding.textTitle.setText(getString(R.string.vkyc_fail))
                binding.txtStatus.setText(getString(R.string.vkyc_fail_desc))
                binding.btnTryAgain.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }
}
