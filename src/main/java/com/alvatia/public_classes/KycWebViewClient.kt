/*
 * Runs one WebViewClient for three kinds of hosting activity, chosen by the integer type. Type 0
 * drives the account-aggregator screen: a progress bar, error toasts, SSL cancellation, and
 * redirect interception that opens the result screen. Type 1 drives a DigiLocker KYC page, and any
 * other value drives a video-KYC page; for these two only the status redirect is intercepted, and
 * a loading dialog is shown and hidden. Each callback casts the activity to the class its type
 * expects, so a type that does not match its activity throws ClassCastException on the first
 * callback.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.calletor.ui.AaResultActivity
import com.calletor.ui.AaWebViewActivity
import com.calletor.ui.SecureBaseActivity
import com.calletor.ui.WebViewActivity
import com.calletor.ui.WebViewVkyc
import java.util.Objects

/**
 * type must match the runtime class of activity: 0 for AaWebViewActivity, 1 for WebViewActivity,
 * and any other value for WebViewVkyc.
 */
class KycWebViewClient(
    val activity: SecureBaseActivity,
    val type: Int,
) : WebViewClient() {

    /**
     * Returning true stops the WebView from loading the URL itself; returning false lets it
     * continue.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        when (type) {
            // Both arguments are forced non-null here, so a null view or request throws
            // NullPointerException for type 0.
            0 -> return aaShouldOverrideUrlLoading(view!!, request!!)
            1 -> {
                val d = activity as WebViewActivity
                // If request is null this becomes the string "null", which matches nothing, so the
                // method returns false.
                val url = request?.url.toString()
                // This is a substring test, so the marker can appear anywhere in the URL,
                // including the query.
                if (url.contains("/successfull_digilocker_kyc")) {
                    val host = Uri.parse(url)
                    val status = host.getQueryParameter("status")
                    // Only an exact "success" status keeps the page and asks the view model to
                    // record the result and refresh state. Any other value, including a missing
                    // status, shows a toast, closes the activity and returns false.
                    if (status == "success") {
                        d.viewModel.updateDigilockerStatus(d.authToken)
                        d.viewModel.getState(d.authToken ?: "")
                        return true
                    } else if (status == "cancel") {
                        Toast.makeText(
                            d,
                            "KYC Cancelled",
                            Toast.LENGTH_SHORT
                        ).show()
                        d.finish()
                        return false
                    } else {
                        Toast.makeText(
                            d,
                            "KYC Cancelled",
                            Toast.LENGTH_SHORT
                        ).show()
                        d.finish()
                        return false
                    }
                }
                return false
            }

            else -> {
                // Reached for every type other than 0 and 1.
                val d = activity as WebViewVkyc
                val url = request?.url.toString()
                if (url.contains("/vkyc")) {
                    val host = Uri.parse(url)
                    val status = host.getQueryParameter("status")
                    if (status == "success") {
                        // On success the redirect URL is handed to an external ACTION_VIEW intent,
                        // and the activity closes before returning true.
                        d.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Objects.requireNonNull(
                                    Uri.parse(
                                        url
                                    )
                                )
                            )
                        )
                        d.finish()
                        return true
                    } else if (status == "cancel") {
                        Toast.makeText(
                            d,
                            "Video KYC Cancelled",
                            Toast.LENGTH_SHORT
                        ).show()
                        d.finish()
                        return false
                    } else {
                        Toast.makeText(
                            d,
                            "Video KYC Cancelled",
                            Toast.LENGTH_SHORT
                        ).show()
                        d.finish()
                        return false
                    }
                }
                return false
            }
        }
    }

    /**
     * The finishing and destroyed checks keep the dialog from being shown on an activity that is
     * being torn down.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when (type) {
            0 -> aaOnPageStarted(view, url, favicon)
            1 -> {
                val d = activity as WebViewActivity
                if (!d.isFinishing && !d.isDestroyed) {
                    d.loadingDialog.showLoading()
                }
            }

            else -> {
                val d = activity as WebViewVkyc
                if (!d.isFinishing && !d.isDestroyed) {
                    d.loadingDialog.showLoading()
                }
            }
        }
    }

    /**
     * Shows the bar at the start of each page load, and aaOnPageFinished hides it again.
     */
    private fun aaOnPageStarted(view: WebView, url: String, icon: Bitmap?) {
        super.onPageStarted(view, url, icon)
        val d = activity as AaWebViewActivity
        (d.binding.primary as ProgressBar).visibility = View.VISIBLE
    }

    /**
     * Mirrors onPageStarted, hiding whatever indicator that method showed.
     */
    override fun onPageFinished(view: WebView, url: String) {
        when (type) {
            0 -> aaOnPageFinished(view, url)
            1 -> {
                val d = activity as WebViewActivity
                if (!d.isFinishing && !d.isDestroyed) {
                    d.loadingDialog.hideLoading()
                }
            }
            else -> {
                val d = activity as WebViewVkyc
                if (!d.isFinishing && !d.isDestroyed) {
                    d.loadingDialog.hideLoading()
                }
            }
        }
    }

    private fun aaOnPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val d = activity as AaWebViewActivity
        (d.binding.primary as ProgressBar).visibility = View.GONE
    }

    /**
     * Only type 0 reacts to load errors; the other types fall back to the base implementation.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (type) {
            0 -> aaOnReceivedError(view, request, error)
            else -> super.onReceivedError(view, request, error)
        }
    }

    private fun aaOnReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        val d = activity as AaWebViewActivity
        super.onReceivedError(view, request, error)

        // Sub-resource failures such as images or scripts are ignored, and only a failed main
        // document hides the bar and shows a toast.
        if (request?.isForMainFrame == true) {
            (d.binding.primary as ProgressBar).visibility = View.GONE
            Toast.makeText(d, "Failed to load page. Check your connection.", Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?,
    ) {
        when (type) {
            0 -> aaOnReceivedSslError(view, handler, error)
            else -> super.onReceivedSslError(view, handler, error)
        }
    }

    private fun aaOnReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        val d = activity as AaWebViewActivity
        // Cancelling the handler aborts the load instead of proceeding past the certificate error.
        handler?.cancel()
        (d.binding.primary as ProgressBar).visibility = View.GONE
        Toast.makeText(d, "Secure connection failed.", Toast.LENGTH_SHORT).show()
    }


    /**
     * Intercepts the two result redirects on known hosts and opens AaResultActivity with the
     * outcome; every other URL loads normally.
     */
    private fun aaShouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val d = activity as AaWebViewActivity
        val uri: Uri = request.url
        // URLs without a host, such as data or custom-scheme URLs, are not intercepted.
        val host = uri.host ?: return false

        // Result redirects from the app's own domains
        val isReturnDomain = isHostOf(host, "loans.example")
                || isHostOf(host, "portal.example")
                || isHostOf(host, "portal.example")
        // The path must be exactly "/return", so "/return/" or "/return/x" is not matched.
        if (isReturnDomain && uri.path == "/return") {
            // parseBoolean returns true only for "true" in any letter case. For example,
            // status=TRUE gives true, while status=1 or a missing status gives false.
            val isSuccessful = java.lang.Boolean.parseBoolean(uri.getQueryParameter("status"))
            // The first matching redirect sets the flag and opens the result screen. Any later
            // match returns true without opening it again.
            if (d.isPageLoaded) {
                return true
            } else {
                d.isPageLoaded = true
            }
            val intent = Intent(d, AaResultActivity::class.java)
            intent.putExtra("is_successful", isSuccessful)
            d.startActivity(intent)
            d.finish()
            return true
        } else if (isHostOf(host, "bsuiprod.syvevia.work") && uri.path == "/error") {
            if (d.isPageLoaded) {
                return true
            } else {
                d.isPageLoaded = true
            }
            val intent = Intent(d, AaResultActivity::class.java)
            intent.putExtra("is_successful", false)
            d.startActivity(intent)
            d.finish()
            return true
        }

        return false
    }

    /**
     * Matches the domain itself or any subdomain, case-insensitively. For example,
     * "app.portal.example" matches "portal.example", but "myportal.example" does not, because the
     * match requires a leading dot.
     */
    private fun isHostOf(host: String, domain: String): Boolean {
        return host.equals(domain, ignoreCase = true)
                || host.endsWith(".$domain", ignoreCase = true)
    }
}
