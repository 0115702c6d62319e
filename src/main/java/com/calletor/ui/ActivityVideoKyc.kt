/*
 * Shows the video KYC consent screen and, once the user ticks its confirmation checkbox, opens
 * WebViewVkyc with the URL received as the "vkyc_url" intent extra. btnRedirectToVkyc is the only
 * way forward. Without the tick it shows a snackbar. If starting the web view throws, the error is
 * wrapped in a LocalizedException and sent to Sentry with the stored user id rather than shown to
 * the user.
 */
package com.calletor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.calletor.R
import com.calletor.databinding.ActivityVideoKycBinding
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.AppGlobals
import com.alvatia.public_classes.LocalizedException
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry
import io.sentry.protocol.User

@AndroidEntryPoint
class ActivityVideoKyc : Hilt_ActivityVideoKyc() {
    companion object {
        const val initialStatus = 0;
    }


    lateinit var binding: ActivityVideoKycBinding
    var vkycUrl: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Dark status bar icons
        controller.isAppearanceLightStatusBars = true
        binding = ActivityVideoKycBinding.inflate(layoutInflater)
        // The stored auth token is read but not used here
        PreferenceStore(this, 16).getString("xcc-auth")
        // May be null when the extra is absent; it is still forwarded unchanged as "web_url".
        vkycUrl = intent.getStringExtra("vkyc_url")
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { view, insets ->
            insets
        }
        // Back opens DashboardActivity, then finishAffinity closes every activity of this task below
        // it, not just this one.
        onBackPressedDispatcher.addCallback(this) {
            AppIntent(
                this@ActivityVideoKyc,
                DashboardActivity::class.java
            ).assign(this@ActivityVideoKyc)
            finishAffinity()
        }
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick attribute requires.
     */
    fun btnRedirectToVkyc(view: View) {
        if (binding.checkBox.isChecked) {
            try {
                val intent = Intent(this, WebViewVkyc::class.java)
                intent.putExtra("web_url", vkycUrl)
                startActivity(intent)
            } catch (e: Exception) {
                // The user message is R.string.digilocker_webview formatted with the exception's
                // message, which may be null.
                val exception = LocalizedException(
                    userMessage = getString(
                        R.string.digilocker_webview,
                        e.message
                    ),
                    contextMessage = getString(
                        R.string.digilocker_webview_context
                    ),
                    cause = e
                )
                // Reporting failures are swallowed as well, so a failed launch ends silently for
                // the user, with no snackbar or retry.
                try {
                    // Read through the application context from AppGlobals rather than through
                    // this activity.
                    val userId = PreferenceStore(AppGlobals.appContext, 16).getString("userId")
                    Sentry.captureException(exception) { scope ->
                        scope.setUser(User().apply { this.id = userId })

                    }
                } catch (ex: Exception) {
                }
            }
        } else {
            Snackbar.make(
                binding.root,
                resources.getString(R.string.check_box_confirmation),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Empty override: this screen takes no action on this callback.
     */
    override fun onAppVisible() {

    }

}
