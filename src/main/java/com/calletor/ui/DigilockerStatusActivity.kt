/*
 * Runs the Digilocker status screen. onCreate inflates the layout and checks that six required
 * child views exist. Only when all are present does it build the binding, set the content view,
 * apply edge-to-edge insets, register a back-press callback, read the stored auth token, and
 * observe three view-model LiveData streams through DigilockerStatusCallback instances. The
 * try-again handler checks connectivity again and then asks the view model to update the status
 * with that token. Its results come back through the observers registered in onCreate. Both
 * onClickTryAgain and onDestroy rely on lateinit fields that onCreate assigns, so onCreate must
 * finish first.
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
import androidx.core.view.WindowInsetsCompat

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout

import com.calletor.R
import com.calletor.viewmodel.DigilockerStatusViewmodel
import com.alvatia.public_classes.ActivityBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.DigilockerStatusCallback
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.google.android.material.snackbar.Snackbar as MessageBar
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewLookup
import androidx.lifecycle.Observer
import com.alvatia.public_classes.BackPressHelper

/**
 * The view model comes from viewModels, which scopes it to this activity, so the same instance
 * survives configuration changes while the activity is recreated.
 */
class DigilockerStatusActivity : Hilt_DigilockerStatusActivity() {

    companion object {
        /**
         * Passed as the flag to the back-press DigilockerStatusCallback. The three observers use
         * 1, 2 and 3 instead.
         */
        const val initialFlag = 0
    }

    val viewModel by viewModels<DigilockerStatusViewmodel>()
    /**
     * Null until onCreate reads it from PreferenceStore. It is passed unchanged to
     * updateDigilockerStatus.
     */
    var authToken: String? = null
    /**
     * Created at the end of a successful onCreate and dismissed in onDestroy.
     */
    lateinit var loadingDialog: LoadingDialog
    var pollIntervalMillis = 3000L
    lateinit var binding: ActivityBinding

    /**
     * Calls the view model only when the active network reports both internet and validated
     * capabilities. In every other case, including no active network or null capabilities, it
     * shows a short no-internet snackbar on the root layout.
     */
    fun onClickTryAgain(view: View) {
        val manager = getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            // VALIDATED means the system has confirmed the network actually reaches the internet,
            // so a network that only advertises INTERNET is rejected. On success the button is
            // disabled before the request, and this method does not enable it again.
            if (networkCapabilities != null
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                (binding.second as Button).isEnabled = false
                viewModel.updateDigilockerStatus(authToken)
                return
            }
        }
        val message = this.getString(R.string.no_internet_connection)
        // -1 is Snackbar.LENGTH_SHORT. binding.first is the inflated ConstraintLayout root, used
        // here as the snackbar anchor.
        val snackbar = MessageBar.make(binding.first as ConstraintLayout, message, -1)
        snackbar.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so that it can become the content view directly.
        val view = layoutInflater.inflate(R.layout.activity_digilocker_status, null, false)

        // missingId is updated before each lookup, so on failure it names the first absent view.
        // Example: if btnTryAgain and container exist but imageNoInternet does not, missingId ends
        // as R.id.imageNoInternet, and the error below reports that resource name.
        var missingId = R.id.btnTryAgain
        val btnTryAgain = ViewLookup.findChildViewById(view, R.id.btnTryAgain) as Button?
        if (btnTryAgain != null) {
            missingId = R.id.container
            if ((ViewLookup.findChildViewById(view, R.id.container) as LinearLayout?) != null) {
                missingId = R.id.imageNoInternet
                if ((ViewLookup.findChildViewById(view, R.id.imageNoInternet) as ImageView?) != null) {
                    missingId = R.id.imageView5
                    if ((ViewLookup.findChildViewById(view, R.id.imageView5) as ImageView?) != null) {
                        missingId = R.id.textNoInternetSubtitle
                        if ((ViewLookup.findChildViewById(view, R.id.textNoInternetSubtitle) as TextView?) != null) {
                            missingId = R.id.textNoInternetTitle
                            if ((ViewLookup.findChildViewById(view, R.id.textNoInternetTitle) as TextView?) != null) {
                                // All six views were found. The root must be a ConstraintLayout
                                // for this cast, and only btnTryAgain is kept in the binding next
                                // to it.
                                val root = view as ConstraintLayout
                                binding = ActivityBinding(6, root, btnTryAgain)
                                setContentView(root)
                                EdgeToEdgeHelper.enable(this)
                                val window = this.getWindow()
                                val wrapper = DecorViewWrapper(window.getDecorView())
                                // Picks the insets controller by SDK level: one for 35 and above,
                                // one for 30 to 34, and the base one otherwise. Every branch then
                                // switches the status bar to the light appearance, which uses dark
                                // icons.
                                val insetsController = if (Build.VERSION.SDK_INT >= 35) Api35InsetsController(window, wrapper) else if (Build.VERSION.SDK_INT >= 30) Api30InsetsController(window, wrapper) else BaseInsetsController(window, wrapper)
                                insetsController.setAppearanceLightStatusBars(true)
                                // Pads the root by the system bar insets so content is not drawn
                                // under the status and navigation bars once edge-to-edge is on.
                                // The insets are returned rather than consumed, so children still
                                // receive them.
                                ViewCompatHelper.setOnApplyWindowInsetsListener(binding.first as ConstraintLayout) { v, insets ->
                                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                                    insets
                                }
                                BackPressHelper.addCallback(onBackPressedDispatcher, this, DigilockerStatusCallback(this, initialFlag))
                                val preferenceStore = PreferenceStore(this, 16)
                                // onClickTryAgain later passes this token to the view model.
                                authToken = preferenceStore.getString("xcc-auth")

                                // Each observer wraps a DigilockerStatusCallback with its own flag
                                // (1, 2 or 3). All are bound to this activity's lifecycle, so
                                // updates stop once it is destroyed.
                                viewModel.getStateResponse.observe(this,
                                    Observer<Any?>(DigilockerStatusCallback(this, 1)::invoke))

                                viewModel.updateErrorMessageResponse.observe(this,
                                    Observer<Any?>(DigilockerStatusCallback(this, 2)::invoke))

                                viewModel.updateDigilockerStatusResponse.observe(this,
                                    Observer<Any?>(DigilockerStatusCallback(this, 3)::invoke))

                                // Initialize the loading dialog
                                loadingDialog = LoadingDialog(this)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing. In that case the content view, callbacks
        // and observers are never set up.
        ErrorLog.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog when the activity is destroyed.
        loadingDialog.dismissLoading()
    }


}
