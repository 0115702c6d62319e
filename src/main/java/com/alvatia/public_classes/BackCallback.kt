/*
 * Registered as enabled, so it takes every back press while attached. The cast throws if
 * binding.secondary is not a WebView.
 */
package com.alvatia.public_classes

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.calletor.ui.AaWebViewActivity

/** Back in the Account Aggregator web view: steps back through its pages, then closes the screen. */
class BackCallback(val kind: Int, private val activity: AaWebViewActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = activity.binding.secondary as WebView
        if (webView.canGoBack()) webView.goBack() else activity.finish()
    }
}
