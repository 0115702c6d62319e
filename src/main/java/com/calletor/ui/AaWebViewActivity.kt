/*
 * Opens the URL from the "aa_url" intent extra inside a WebView with JavaScript and DOM storage
 * on, and pages are handled by KycWebViewClient. onCreate inflates and binds the progress bar and
 * WebView by hand, then enables edge-to-edge drawing with system-bar padding. If the URL is null
 * or empty, it shows a toast and finishes before anything loads. A BackCallback handles back
 * presses, and onDestroy destroys the WebView.
 */
package com.calletor.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.alvatia.public_classes.BackCallback
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorReporter
import com.alvatia.public_classes.KycWebViewClient
import com.alvatia.public_classes.AaWebViewBinding
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.ErrorLog
import androidx.core.view.WindowInsetsCompat

@AndroidEntryPoint
class AaWebViewActivity : Hilt_AaWebViewActivity() {

    companion object {
        /**
         * Zero passed to KycWebViewClient and BackCallback.
         */
        private val STATE_NONE = 0
    }

    lateinit var binding: AaWebViewBinding
    var isPageLoaded: Boolean = false


    /**
     * Silences the lint warning for the JavaScript setting enabled further down.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_aa_webview, null, false)

        fun reportMissingView(id: Int) =
            ErrorLog.fail("Missing required view with ID: " + view.resources.getResourceName(id))

        // Bind views from the inflated layout
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            ?: return reportMissingView(R.id.progressBar)
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: return reportMissingView(R.id.webView)
        val layout = view as ConstraintLayout
        // Going by the casts below, primary holds the ProgressBar and secondary the WebView. The 5
        // is passed through as given.
        binding = AaWebViewBinding(layout, progressBar, webView, 5)
        setContentView(layout)

        // Enable edge-to-edge
        EdgeToEdgeHelper.enable(this)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true // For light status bar
        }

        // Handle window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.secondary as WebView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the view by the system-bar insets, for example a 24px status bar gives 24px of
            // top padding. Returning the insets unconsumed lets the progress bar's listener see
            // them too.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Gets the same padding, so the progress bar stays clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.primary as ProgressBar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val url = intent.getStringExtra("aa_url")
        // Catches both a missing extra and an empty string.
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "Missing verification URL", Toast.LENGTH_SHORT).show()
            finish()
            // Returning here skips the WebView setup, loadUrl and the back callback.
            return
        }

        (binding.secondary as WebView).settings.javaScriptEnabled = true
        (binding.secondary as WebView).settings.domStorageEnabled = true
        (binding.secondary as WebView).webViewClient = KycWebViewClient(this, STATE_NONE)
        (binding.secondary as WebView).loadUrl(url)

        // Handle back presses
        onBackPressedDispatcher.addCallback(this, BackCallback(STATE_NONE, this))
    }

    /**
     * Runs after super.onDestroy to release the WebView that binding holds.
     */
    override fun onDestroy() {
        super.onDestroy()
        (binding.secondary as WebView).destroy()
    }
}
