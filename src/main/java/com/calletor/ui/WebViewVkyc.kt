/*
 * Runs a video KYC web page in a WebView and bridges the page's camera and location requests to
 * Android runtime permissions. onCreate configures the WebView for media and geolocation and
 * installs a WebChromeClient. That client parks each page request in a pending field and launches
 * the matching permission prompt, and the registered result callbacks later answer the parked
 * request. Back presses step through the page history first and otherwise fall through to the
 * dispatcher's next handler. The lifecycle overrides forward pause and resume to the WebView and
 * tear it down when the activity is destroyed.
 */
package com.calletor.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.CacheHolder
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.KycWebViewClient
import com.alvatia.public_classes.LoadingDialog
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class WebViewVkyc : Hilt_WebViewVkyc() {
    lateinit var binding: CacheHolder

    /**
     * Holds the single page media request that is waiting on the camera prompt; a later request
     * overwrites it.
     */
    private var pendingPermissionRequest: PermissionRequest? = null

    /**
     * Callback and origin kept for the location prompt's result; both are set together in
     * onGeolocationPermissionsShowPrompt.
     */
    private var pendingGeolocationCallback: GeolocationPermissions.Callback? = null
    private var pendingOrigin: kotlin.String? = null
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // Only RESOURCE_VIDEO_CAPTURE is granted, so a request asking for both video and audio
            // capture gets the camera alone.
            pendingPermissionRequest?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
            pendingPermissionRequest = null
        } else {
            pendingPermissionRequest?.deny()
        }
    }
    private val locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        pendingGeolocationCallback?.invoke(pendingOrigin, granted, false)
        pendingGeolocationCallback = null
    }
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        // Status bar appearance, with the controller matching the API level
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) Api35InsetsController(window, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(window, decorViewWrapper)
        else BaseInsetsController(window, decorViewWrapper)).setAppearanceLightStatusBars(true)
        binding = CacheHolder.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)

        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.container as LinearLayout) { _, insets ->
            insets
        }
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.webView as WebView) { v, insets ->
            v.setPadding(0, 0, 0, 0)
            insets
        }

        BackPressHelper.addCallback(onBackPressedDispatcher, this) { callback ->
            if ((this.binding.webView as WebView).canGoBack()) {
                (this.binding.webView as WebView).goBack()
            } else {
                // Disables itself and re-dispatches, so the press reaches the next handler in
                // line, which by default finishes the activity.
                callback.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
        loadingDialog = LoadingDialog(this)

        (binding.header as TextView).setText(intent.getStringExtra("header") ?: "Video KYC")

        // Without a web_url the method returns here, leaving the WebView unconfigured and
        // unloaded.
        val url = intent.getStringExtra("web_url") ?: return

        val settings = (binding.webView as WebView).getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        // Lets the page start media, such as the camera stream, without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false)
        settings.setGeolocationEnabled(true)

        (binding.webView as WebView).setLayerType(
            View.LAYER_TYPE_HARDWARE, null)
        (binding.webView as WebView).setWebViewClient(KycWebViewClient(this, 2))
        (binding.webView as WebView).setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: kotlin.String?, callback: GeolocationPermissions.Callback?) {
                pendingGeolocationCallback = callback
                pendingOrigin = origin
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                pendingPermissionRequest = request
                val resources = request.getResources()
                // Only requests that include video capture get a system prompt; any other set of
                // resources is denied at once.
                if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    request.deny()
                }
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                request.deny()
            }
        })
        (binding.webView as WebView).loadUrl(url)
    }

    /**
     * The WebView is cleared, stopped and destroyed before super.onDestroy runs.
     */
    override fun onDestroy() {
        (binding.webView as WebView).clearCache(true)
        (binding.webView as WebView).clearHistory()
        (binding.webView as WebView).stopLoading()
        (binding.webView as WebView).destroy()
        super.onDestroy()
    }
    /**
     * Forwarding pause and resume lets the WebView suspend and restart page processing along with
     * the activity.
     */
    override fun onPause() {
        (binding.webView as WebView).onPause()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        (binding.webView as WebView).onResume()
    }

    /**
     * Unlike a back press, the on-screen button only steps back in history and does nothing when
     * there is no history.
     */
    fun onClickBack(view: View) {
        if ((binding.webView as WebView).canGoBack()) {
            (binding.webView as WebView).goBack()
        }
    }

    override fun onAppVisible() {
    }

    companion object {
        @JvmField
        val NONE = 0
    }
}
