/*
 * Hosts a web page named by the launching intent and relays DigilockerStatusViewmodel results to
 * ModuleHandler. onCreate sets up the layout, the stored auth token and a loading dialog, plus
 * back handling that walks the page history before finishing. It also registers three LiveData
 * observers, then configures the WebView with KycWebViewClient and loads the web_url extra. Status
 * results reach handleDigilockerStatus, which passes them to handleActivityState with
 * stateCallback. The callback's methods either feed back into the view model, whose answers return
 * through the other two observers, or close the screen.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.DigilockerStatusViewmodel
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.CacheHolder
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ImageCallback
import com.alvatia.public_classes.KycWebViewClient
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class WebViewActivity : Hilt_WebViewActivity() {

    lateinit var binding: CacheHolder
    val viewModel: DigilockerStatusViewmodel by viewModels()
    lateinit var loadingDialog: LoadingDialog
    var authToken: kotlin.String? = null
    @JvmField var pollIntervalMs: kotlin.Long = 3000L

    fun handleDigilockerStatus(result: Any?) {
        // The cast fails with ClassCastException for a null or non-ApiResult value; a null token
        // is passed as an empty string.
        ModuleHandler.handleActivityState(result as ApiResult<*>, authToken ?: "", loadingDialog, this, stateCallback, pollIntervalMs)
    }

    // A screen that has already moved on (closing) routes no further result.
    private val stateCallback = object : ImageCallback {
        override fun isValid() = !isFinishing && !isDestroyed
        // The result of updateErrorMessage comes back through updateErrorMessageResponse to
        // ModuleHandler.handleActivityMessage.
        override fun onUpdate(type: String, code: String) = viewModel.updateErrorMessage(type, code)
        // The result of getState returns through getStateResponse to ModuleHandler.setScreenState.
        override fun onError(e: String) = viewModel.getState(e)
        override fun onStart() = finish()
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

        binding = CacheHolder.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)
        // Both insets listeners replace the views' own insets handling; the WebView one also
        // clears any padding on each pass.
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.container as LinearLayout) { _, insets ->
            insets
        }
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.webView as WebView) { v, insets ->
            v.setPadding(0, 0, 0, 0)
            insets
        }

        BackPressHelper.addCallback(onBackPressedDispatcher, this) {
            // System back walks the page history first and closes the screen only when there is
            // nothing left to go back to; onClickBack applies the same rule to the on-screen
            // button.
            if ((binding.webView as WebView).canGoBack()) {
                (binding.webView as WebView).goBack()
            } else {
                finish()
            }
        }
        val savedToken = PreferenceStore(this, 16).getString("xcc-auth")
        this.authToken = savedToken
        loadingDialog = LoadingDialog(this)

        // Registered after loadingDialog is created, since handleDigilockerStatus hands that
        // dialog to ModuleHandler.
        viewModel.getStateResponse.observe(this) { result -> ModuleHandler.setScreenState(result, this, this.authToken) }
        viewModel.updateErrorMessageResponse.observe(this) { result -> ModuleHandler.handleActivityMessage(result) }
        viewModel.updateDigilockerStatusResponse.observe(this) { result -> handleDigilockerStatus(result) }
        (binding.webView as WebView).setWebViewClient(WebViewClient())

        (binding.webView as WebView).getSettings().setJavaScriptEnabled(false)
        (binding.webView as WebView).getSettings().setAllowFileAccess(false)
        (binding.webView as WebView).getSettings().setAllowContentAccess(false)
        (binding.webView as WebView).getSettings().setDomStorageEnabled(true)
        (binding.webView as WebView).getSettings().setUseWideViewPort(true)
        (binding.webView as WebView).setWebViewClient(KycWebViewClient(this, 1))
        // Without a web_url extra nothing is loaded and the WebView stays blank; the header extra
        // is likewise optional and leaves the layout's text in place when absent.
        val url = getIntent().getStringExtra("web_url")

        (binding.webView as WebView).getSettings().setJavaScriptEnabled(true)

        if (url != null) {
            (binding.webView as WebView).loadUrl(url)
        }
        val header = getIntent().getStringExtra("header")
        if (header != null) {
            (binding.header as TextView).setText(header)
        }

    }

    fun onClickBack(view: View) {
        if ((binding.webView as WebView).canGoBack()) {
            (binding.webView as WebView).goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }

    companion object {
        @JvmField
        val NONE = 0
    }
}
