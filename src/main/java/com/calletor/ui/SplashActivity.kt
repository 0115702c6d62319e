/*
 * Runs the launch screen. It plays a Lottie animation, then waits a fixed delay and asks
 * SplashViewModel for the remote SSL configuration. Each ViewModel result is passed to a
 * SplashResultHandler built with this activity and a distinct integer. A successful SSL result is
 * first checked for an expired certificate date, which leads to a dialog that finishes the
 * activity. The errorDialogShown flag is shared by the dialog paths and checkLoginStatus, so once
 * one error dialog is up, no second one opens and login routing stops. Pending delayed work and
 * animation listeners are torn down in onDestroy.
 */
package com.calletor.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.calletor.R
import com.calletor.viewmodel.SplashViewModel
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BackendRequest
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.OtpErrorDialogFragment
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SplashResultHandler
import com.alvatia.public_classes.SuccessState
import com.calletor.models.SslConfigResponse
import com.alvatia.public_classes.UpdateAppFragment
import dagger.hilt.android.AndroidEntryPoint
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    val viewModel: SplashViewModel by viewModels()

    /**
     * Used twice: as the pause after the animation ends before the SSL config request, and as the
     * pause before the expired-certificate dialog appears; 3000 ms means each waits 3 s.
     */
    var splashDelayMillis: Long = 3000L

    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroy clears everything
     * still queued on it.
     */
    private val splashHandler = Handler(Looper.getMainLooper())

    lateinit var loadingDialog: LoadingDialog

    /**
     * Holds the inflated root and the three child views looked up in onCreate; being lateinit, it
     * must not be read before onCreate assigns it.
     */
    lateinit var binding: BackendRequest

    var authToken: String? = null
    var appVersion: String? = null
    var deviceInfo: String? = null
    /**
     * Set once the first error dialog is scheduled or shown; handleHttpError,
     * showAccessDeniedDialog, checkLoginStatus and the expired-certificate branch all check it, so
     * none of those paths opens a second dialog once it is set.
     */
    var errorDialogShown = false
    var hasProceeded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each required child is looked up by ID and a missing one throws NullPointerException
        // naming the resource, so a layout mismatch fails at launch rather than later.
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        val bottomLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottomLayout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.bottomLayout)
            )
        val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottieView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.lottieView)
            )
        val tvNbfcName = ViewBindings.findChildViewById<TextView>(view, R.id.tvNbfcName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvNbfcName)
            )
        val rootLayout = view as ConstraintLayout
        binding = BackendRequest(rootLayout, bottomLayout, lottieView, tvNbfcName)
        setContentView(rootLayout)

        enableEdgeToEdge()
        // True asks for dark status-bar icons, as edge-to-edge draws content behind the bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        // Pads only the bottom layout by the system-bar bottom inset so it clears the navigation
        // bar; the insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemBarsInsets.bottom)
            insets
        }

        // A deep link whose redirect query parameter equals force-download opens the download page
        // in a browser and finishes this activity.
        if (intent?.data?.getQueryParameter("redirect") == "force-download") {
            startActivity(Intent(Intent.ACTION_VIEW, "https://app-download.example/download-page/".toUri()))
            finish()
        }

        // The stored token is later passed to viewModel.getState by checkLoginStatus.
        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        appVersion = packageManager
            .getPackageInfo(packageName, 0).versionName

        // Joins ANDROID_ID, manufacturer and model with | and hashes the result with SHA-256 into
        // 64 lowercase hex characters; %02x keeps two digits per byte, so 0x0a gives 0a and a byte
        // of -1 gives ff.
        listOf(
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            Build.MANUFACTURER,
            Build.MODEL
        )
            .joinToString("|")
            .let {
                MessageDigest.getInstance("SHA-256").digest(it.toByteArray())
                    .joinToString("") { b -> "%02x".format(b) }
            }

        loadingDialog = LoadingDialog(this)

        // Observe ViewModel LiveData
        viewModel.updateErrorMessageResponse.observe(this) { SplashResultHandler(this, 2)(it) }

        // Like the observer above, each of these hands the emitted result to a fresh
        // SplashResultHandler whose integer differs per LiveData.
        viewModel.updateCustomerWorkFlowResponse.observe(this) { SplashResultHandler(this, 1)(it) }

        viewModel.getStateResponse.observe(this) { SplashResultHandler(this, 0)(it) }

        viewModel.updateAppResponse.observe(this) { SplashResultHandler(this, 3)(it) }

        viewModel.dynamicContentResponse.observe(this) { SplashResultHandler(this, 4)(it) }

        viewModel.sslConfigResponse.observe(this) { response ->
            ((response as? SuccessState<*>)?.value as? SslConfigResponse)?.let { data ->
                if (handleHttpError(response)) return@observe

                // Check if certificate has expired
                val currentDate = Date()
                // Only a SuccessState carrying an SslConfigResponse reaches here, and
                // handleHttpError returns false for a success, so it stops this path only when an
                // error dialog is already up; a missing or unparsable expiry gives null and skips
                // the expiry check.
                val certExpirationDate = data.expirationDateRaw.asDate()

                // Expired means now is strictly after the parsed instant; a date-only value such
                // as 2027-01-31 becomes midnight of that day in the device time zone, so it counts
                // as expired from that midnight on.
                if (certExpirationDate != null && currentDate.after(certExpirationDate)) {

                    // Emissions while a dialog is pending or shown are ignored; the flag is set
                    // before posting, so a second emission during the delay does not queue another
                    // dialog.
                    if (errorDialogShown) return@observe

                    errorDialogShown = true

                    // The dialog appears after splashDelayMillis and dismissing it finishes the
                    // activity; the return below means SplashResultHandler never receives an
                    // expired config.
                    splashHandler.postDelayed({
                        showOtpErrorDialog(
                            getString(R.string.cert_expired),
                            resources.getString(R.string.alert),
                            callback = { finish() }
                        )
                    }, splashDelayMillis)

                    return@observe
                }
            }
            // Reached for errors, other value types and unexpired configs alike.
            SplashResultHandler(this, 5)(response)
        }


        // The SSL request is made only after the animation ends plus splashDelayMillis, so the
        // full animation and the delay are always shown first.
        binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                splashHandler.postDelayed({ viewModel.getSslRemoteConfig() }, splashDelayMillis)
            }
        })
        binding.lottieView.playAnimation()
    }

    override fun onAppVisible() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued SSL request or expired-certificate dialog so none runs against a
        // destroyed activity.
        splashHandler.removeCallbacksAndMessages(null)
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
            loadingDialog.setOnDismissListener(null)
        }

        // Clean up Lottie animations
        binding.lottieView.apply {
            // Listeners are removed before cancelling, so nothing registered here reacts to the
            // cancel by posting another request.
            removeAllAnimatorListeners()
            cancelAnimation()
        }
    }

    companion object {
        private const val initialStatus = 0
    }

    /**
     * Returns true when the caller should stop: either a dialog is already up, or the result is an
     * ErrorState with code 403, which opens the access-denied dialog. Any other error, and any
     * success, returns false and is left to the caller.
     */
    fun handleHttpError(apiResult: ApiResult<*>): Boolean {
        if (errorDialogShown) return true

        return when (apiResult) {
            is ErrorState -> when {
                apiResult.code == 403 -> {
                    showAccessDeniedDialog()
                    true
                }
                else -> false
            }
            else -> false
        }
    }

    fun showAccessDeniedDialog() {
        if (errorDialogShown) return
        errorDialogShown = true
        showOtpErrorDialog(
            getResources().getString(R.string.app_support),
            getResources().getString(R.string.alert)
        ) {
            finish()
        }
    }

    /**
     * Does nothing once an error dialog is up. With user_logged_in true it requests the state,
     * whose result arrives through getStateResponse; otherwise, including when the key is absent,
     * it opens MobileNumberActivity and finishes.
     */
    fun checkLoginStatus() {
        if(errorDialogShown) return
        val isLoggedIn = PreferenceStore(this, 16).getPreferences().getBoolean("user_logged_in", false)
        if (isLoggedIn) viewModel.getState(authToken)
        else {
            startActivity(Intent(this@SplashActivity, MobileNumberActivity::class.java))
            finish()
        }
    }

    /**
     * The arguments are fixed at 4 attempts left and attempt 1, a null message is sent as an empty
     * string, and the given callback becomes the dialog's callback.
     */
    fun showOtpErrorDialog(
        message: String?,
        messageTitle: String,
        callback: (() -> Unit)?
    ) {
        OtpErrorDialogFragment().apply {
            this.callback = callback
            arguments = bundleOf(
                "attemptsLeft" to 4,
                "message" to (message ?: ""),
                "messageTitle" to messageTitle,
                "currentAttempt" to 1
            )
        }.show(supportFragmentManager, "OtpErrorDialog")
    }

    fun showUpdateDialog(isForceUpdate: Boolean) {
        // Opens this app's Play Store listing, built from the runtime package name.
        val positiveCallback: () -> Unit = {
            val playStoreUrl = "https://play.google.com/store/apps/details?id=$packageName"
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    playStoreUrl.toUri()
                )
            )
        }

        // A forced update passes null, so this dialog gets no callback leading to
        // checkLoginStatus; otherwise the negative callback continues with checkLoginStatus.
        val negativeCallback: (() -> Unit)? = if (!isForceUpdate) {
            { checkLoginStatus() }
        } else null

        UpdateAppFragment().apply {
            this.positiveCallback = positiveCallback
            this.negativeCallback = negativeCallback
            arguments = bundleOf(
                "attemptsLeft" to 4,
                "message" to this@SplashActivity.resources.getString(R.string.app_update_desc),
                "messageTitle" to this@SplashActivity.resources.getString(R.string.app_update),
                "currentAttempt" to 1,
                "isForceUpdate" to isForceUpdate
            )
        }.show(supportFragmentManager, "UpdateAppFragment")
    }

    // The expiry comes as an ISO date or date-time ("2027-01-31", "2027-01-31T00:00:00Z"); a
    // missing or unreadable one gives null
    private fun String?.asDate(): Date? = this?.let {
        // OffsetDateTime needs an offset, so a date-time without one falls through;
        // SimpleDateFormat.parse reads a leading yyyy-MM-dd and ignores trailing text, giving
        // midnight local time.
        runCatching { Date.from(OffsetDateTime.parse(it).toInstant()) }.getOrNull()
            ?: runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }.getOrNull()
    }

    // Compares dotted version strings part by part; missing or non-numeric parts count as 0
    fun compareVersions(localVersion: String, remoteVersion: String): Int {
        val localParts = localVersion.split(".")
        val remoteParts = remoteVersion.split(".")

        // Iterates to the longer list so extra trailing parts still count: 1.10 vs 1.9.5 gives 10
        // - 9 = 1 at the second part, while 2.0 vs 2 gives 0.
        val maxLength = maxOf(localParts.size, remoteParts.size)
        for (i in 0 until maxLength) {
            val local = localParts.getOrNull(i)?.toIntOrNull() ?: 0
            val remote = remoteParts.getOrNull(i)?.toIntOrNull() ?: 0
            val diff = local - remote
            // Returns the raw difference of the first unequal parts, so only its sign is
            // meaningful; 1.2 vs 1.5 returns -3.
            if (diff != 0) return diff
        }
        return 0
    }
}
