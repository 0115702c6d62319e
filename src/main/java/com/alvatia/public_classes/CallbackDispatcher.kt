/*
 * Bundles several unrelated callbacks into one class: a fixed kind number picks the behaviour, and
 * a target object is cast to whatever type that behaviour needs. For window insets, each kind
 * reads the bar insets once and rewrites the top or bottom margin or padding of particular views
 * on one screen. These are always absolute values built from resources and the inset, never
 * additions to the current ones, so repeated dispatches do not stack. For object construction,
 * kind 28 calls a stored no-argument constructor, and every other kind allocates the stored class
 * without running a constructor. sendRequest treats target as the transport configuration,
 * performs one gzipped JSON POST and maps the outcome to a BackendResponse, while newQuery hands
 * DNS query creation to a factory obtained from the target.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package com.alvatia.public_classes

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams as LayoutMarginParams
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calletor.R
import com.calletor.ui.AaResultActivity
import com.calletor.ui.ActivityAccountAggregator
import com.calletor.ui.ActivityAccountDisbursal
import com.calletor.ui.ActivityAccountVerified
import com.calletor.ui.ActivityBankAccountDetails
import com.calletor.ui.ActivityBankList
import com.calletor.ui.ActivityCKYC
import com.calletor.ui.ActivityCommunicationPreferences
import com.calletor.ui.ActivityEligibilityCheck
import com.calletor.ui.ActivityFinalDisbursal
import com.calletor.ui.ActivityHelp
import com.calletor.ui.ActivityLegal
import com.calletor.ui.ActivityLoanRejection
import com.calletor.ui.ActivityLoanSelecter
import com.calletor.ui.ActivityLoanSummary
import com.calletor.ui.ActivityMarkForClosure
import com.calletor.ui.ActivityPaymentFailure
import com.calletor.ui.ActivityPaymentSuccess
import com.calletor.ui.ActivityProfile
import com.calletor.ui.ActivityVerifyBank
import com.calletor.ui.ActivityVerifyIncome
import com.calletor.ui.ActivityVideoKyc
import com.calletor.ui.ActivityVkycStatus
import com.calletor.ui.ActivityWelcome
import com.calletor.ui.BankAccountsActivity
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.material.button.MaterialButton
import com.google.firebase.encoders.EncodingException
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.ObjectConstructor
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.android.AndroidDns
import okhttp3.internal.dns.DnsQuery
import okhttp3.internal.dns.Question
import androidx.core.view.WindowInsetsCompat

/**
 * kind and target are set once and never change, and nothing else is stored. Each call therefore
 * depends only on its arguments, these two values and the current state of target. A kind paired
 * with a target of the wrong type fails with a ClassCastException at the first cast in that path.
 */
class CallbackDispatcher(val kind: Int, val target: Any) :
    WindowInsetsListener,
    DnsQuery.Factory,
    ObjectConstructor<Any> {

    // Posts the gzipped, encoded payload; connection and encoding failures map to 500 and 400.
    @Throws(IOException::class)
    fun sendRequest(request: CctRequest): BackendResponse {
        // The cast makes target the configuration for this call; only its readTimeout and encoder
        // are used below.
        val config = target as CctConfig
        // Throws ClassCastException if the request carries anything other than a URL.
        val url = request.url as URL
        val tag = "TRuntime." + "CctTransportBackend"
        // The isLoggable guard skips the String.format work entirely when this tag is not enabled
        // at level 4.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        // openConnection does not contact the server yet. The socket is opened when the output
        // stream is first requested, which is why connection failures are caught around the write
        // below.
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // config.
        connection.connectTimeout = 30000
        connection.readTimeout = config.readTimeout
        // doOutput must be true before outputStream is requested, otherwise HttpURLConnection
        // refuses to let a body be written.
        connection.doOutput = true
        // Automatic redirects are off, so 301, 302 and 307 reach the status check below, which
        // returns the Location to the caller instead of following it.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // Content-Encoding gzip matches the GZIPOutputStream wrapping below. Accept-Encoding lets
        // the server gzip its reply, which the read path unpacks only when the response header
        // says gzip.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The key header is optional: a null key sends the request without it.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the GZIP stream before the connection stream, so the
            // gzip trailer is written before the body ends. Closing them in the other order would
            // send a truncated body.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    config.encoder.encode(request.payload, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subtypes, so these
            // handlers must stay ahead of the IOException one. Otherwise a network failure would
            // be reported as 400 instead of 500.
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            // Each error result produced inside this try carries no redirect URL and a zero delay.
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            // Any other I/O failure during the write is reported as an encoding problem with 400.
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }
        // Reading responseCode waits for the server's reply. A failure here is outside the try and
        // propagates as IOException to the caller, as the @Throws declares.
        val responseCode = connection.responseCode
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Status Code: %d", responseCode))
        }
        // The response headers are only logged at debug level; the gzip decision below reads
        // Content-Encoding again.
        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.d(
            "CctTransportBackend", "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Only these three codes count as redirects, and the Location header becomes the URL in
        // the result. For example, a 307 with a Location of another endpoint yields (307, that
        // URL, 0).
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = connection.getHeaderField("Location")
            return BackendResponse(responseCode, URL(headerField), 0L)
        }
        // Any other non-200 code, such as 404 or 503, is passed back with no URL and zero delay,
        // and its body is never read.
        if (responseCode != 200) {
            return BackendResponse(responseCode, null, 0L)
        }
        // Only a 200 gets this far. The use block's value is the method's result, and the streams
        // are closed once parsing ends.
        return connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                // nextRequestWaitMillis from the JSON reply becomes the delay. For example, a
                // reply with 30000 gives (200, null, 30000).
                val delay = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                BackendResponse(responseCode, null, delay)
            }
        }
    }

    /**
     * The instance is returned typed as Any, and the caller is expected to cast it.
     */
    override fun construct(): Any {
        return when (kind) {
            28 -> {
                val constructor = target as Constructor<*>
                // newInstance with no arguments needs a no-argument constructor; an exception
                // thrown by the constructor arrives wrapped in InvocationTargetException.
                constructor.newInstance()
            }

            else -> {
                // This path runs no constructor, so fields keep their JVM defaults (null, 0,
                // false) rather than any initialiser values.
                val rawType = target as Class<*>
                UnsafeAllocator.INSTANCE.newInstance(rawType)
            }
        }
    }

    // Each kind fits one screen's margins or padding to the system insets.
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Every branch returns the insets it received unchanged and consumes nothing. Dispatching
        // the same insets twice gives the same layout, because each value is assigned rather than
        // added.
        when (kind) {
            0 -> {
                val activity = target as AaResultActivity
                // For example, if _20sdp resolves to 50 px and the bottom inset is 48 px, the
                // button's bottom margin becomes 98 px.
                val innerBarsInsets = insets.getInsets(519)

                // Assigning layoutParams back is what makes the view lay itself out again;
                // changing the params object alone would not request a new layout.
                activity.binding.btnPrimaryAction.layoutParams =
                    (activity.binding.btnPrimaryAction.layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources.getDimensionPixelSize(R.dimen._20sdp) +
                                innerBarsInsets.bottom
                    }
                return insets
            }

            1 -> {
                val activity = target as ActivityAccountAggregator
                val windowInsets = insets
                val innerBarsInsets = windowInsets.getInsets(519)
                // The bottom padding uses the larger of the two bottoms. For example, bars 48 and
                // imeStableInsets 700 with _8sdp at 20 px give 720, so the bottom layout sits
                // above whichever is taller.
                val imeStableInsets = windowInsets.getInsets(8)

                val content = activity.binding.bottomLayout as LinearLayout
                // Left, top and right padding are copied from the current values, so only the
                // bottom changes.
                content.setPadding(
                    (activity.binding.bottomLayout as LinearLayout).paddingLeft,
                    (activity.binding.bottomLayout as LinearLayout).paddingTop,
                    (activity.binding.bottomLayout as LinearLayout).paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._8sdp) +
                            maxOf(innerBarsInsets.bottom, imeStableInsets.bottom)
                )

                return insets
            }

            // The title moves down by _14sdp plus the top inset, and the button moves up by _16sdp
            // plus the bottom inset.
            2 -> {
                val activity = target as ActivityAccountDisbursal
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.tvTitle as TextView).layoutParams =
                    ((activity.binding.tvTitle as TextView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._14sdp) + innerBarsInsets.top
                    }

                (activity.binding.btnOkay as Button).layoutParams =
                    ((activity.binding.btnOkay as Button).layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            // The view cast to ImageView here gets the top offset, and the confirm button gets the
            // bottom offset.
            3 -> {
                val activity = target as ActivityAccountVerified
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.tvApprovedLimitLabel as ImageView).layoutParams =
                    ((activity.binding.tvApprovedLimitLabel as ImageView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._20sdp) + innerBarsInsets.top
                    }

                (activity.binding.confirmAndVerifyBank as MaterialButton).layoutParams =
                    ((activity.binding.confirmAndVerifyBank as MaterialButton).layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            4 -> {
                val activity = target as ActivityBankAccountDetails
                val innerBarsInsets = insets.getInsets(519)

                // The header is pushed down with padding rather than margin, so its own area
                // extends into the top inset.
                val header = activity.binding.headerLayout as LinearLayout
                header.setPadding(
                    (activity.binding.headerLayout as LinearLayout).paddingLeft,
                    activity.resources.getDimensionPixelSize(R.dimen._8sdp) + innerBarsInsets.top,
                    (activity.binding.headerLayout as LinearLayout).paddingRight,
                    (activity.binding.headerLayout as LinearLayout).paddingBottom
                )

                ((activity.binding.bottomLayout as LinearLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.bottomMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    (activity.binding.bottomLayout as LinearLayout).layoutParams = params
                }
                return insets
            }

            // The ?.let form leaves a view untouched when its params are not margin params; only
            // matching views are reassigned.
            5 -> {
                val activity = target as ActivityBankList
                val innerBarsInsets = insets.getInsets(519)

                ((activity.binding.tvAllBanksLabel as TextView).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params1 ->
                    params1.topMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._20sdp) + innerBarsInsets.top
                    (activity.binding.tvAllBanksLabel as TextView).layoutParams = params1
                }

                ((activity.binding.confirmAndVerifyBank as AppCompatButton).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params2 ->
                    params2.bottomMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    (activity.binding.confirmAndVerifyBank as AppCompatButton).layoutParams = params2
                }
                return insets
            }

            6 -> {
                val activity = target as ActivityCKYC
                // Only the top inset is read into a margin here; the bottom is handled through
                // padding below.
                val innerBarsInsets = insets.getInsets(519)

                activity.binding.headerLayout.layoutParams =
                    (activity.binding.headerLayout.layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._20sdp) + innerBarsInsets.top
                    }

                // The bottom padding is exactly the bar inset with no extra dimension, replacing
                // whatever bottom padding the content layout had.
                activity.binding.contentLayout.setPadding(
                    activity.binding.contentLayout.paddingLeft,
                    activity.binding.contentLayout.paddingTop,
                    activity.binding.contentLayout.paddingRight,
                    innerBarsInsets.bottom
                )
                return insets
            }

            7 -> {
                val activity = target as ActivityCommunicationPreferences
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.leadingView as ImageView).layoutParams =
                    ((activity.binding.leadingView as ImageView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
                    }

                (activity.binding.actionButton as Button).layoutParams =
                    ((activity.binding.actionButton as Button).layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            // The bottom button is adjusted before the title. Neither depends on the other, so the
            // order has no effect.
            8 -> {
                val activity = target as ActivityEligibilityCheck
                val innerBarsInsets = insets.getInsets(519)

                activity.binding.btnAllowAccess.layoutParams =
                    (activity.binding.btnAllowAccess.layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._12sdp) + innerBarsInsets.bottom
                    }

                activity.binding.tvTitle.layoutParams =
                    (activity.binding.tvTitle.layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._10sdp) + innerBarsInsets.top
                    }
                return insets
            }

            // As in kind 1, the bottom uses the larger of the bar and imeStableInsets bottoms,
            // here on a margin instead of padding.
            9 -> {
                val activity = target as ActivityFinalDisbursal
                val windowInsets = insets
                val innerBarsInsets = windowInsets.getInsets(519)
                val imeStableInsets = windowInsets.getInsets(8)

                ((activity.binding.secondaryView as LinearLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params1 ->
                    params1.topMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._24sdp) + innerBarsInsets.top
                    (activity.binding.secondaryView as LinearLayout).layoutParams = params1
                }

                ((activity.binding.leadingView as LinearLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params2 ->
                    params2.bottomMargin = activity.resources.getDimensionPixelSize(R.dimen._16sdp) +
                            maxOf(innerBarsInsets.bottom, imeStableInsets.bottom)
                    (activity.binding.leadingView as LinearLayout).layoutParams = params2
                }
                return insets
            }

            // Only the back control's top margin is set; the bottom inset is not used on this
            // screen.
            10 -> {
                val activity = target as ActivityHelp
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.btnBack as ImageView).layoutParams =
                    ((activity.binding.btnBack as ImageView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
                    }
                return insets
            }

            11 -> {
                val activity = target as ActivityLegal
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.backButton as ImageView).layoutParams =
                    ((activity.binding.backButton as ImageView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
                    }
                return insets
            }

            // The root's padding is replaced on all four sides. Left and right become 0 whatever
            // they were before, and top and bottom equal the bar insets, e.g. 0, 63, 0, 48.
            12 -> {
                val activity = target as ActivityLoanRejection
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.main as ConstraintLayout).setPadding(
                    0,
                    innerBarsInsets.top,
                    0,
                    innerBarsInsets.bottom
                )
                return insets
            }

            // Only the bottom inset is applied, as a margin on the content layout.
            13 -> {
                val activity = target as ActivityLoanSelecter
                val innerBarsInsets = insets.getInsets(519)

                ((activity.binding.contentLayout as LinearLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params1 ->
                    params1.bottomMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    (activity.binding.contentLayout as LinearLayout).layoutParams = params1
                }

                return insets
            }

            14 -> {
                val activity = target as ActivityLoanSummary
                val innerBarsInsets = insets.getInsets(519)
                // top is read once and shared by both margins below, which use different base
                // dimensions (_12sdp and _14sdp).
                val top = innerBarsInsets.top

                (activity.binding.header.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params1 ->
                    params1.topMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._12sdp) + top
                    // Reassigning the params triggers the layout update for the header; the title
                    // follows the same pattern.
                    activity.binding.header.layoutParams = params1
                }
                (activity.binding.title.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params2 ->
                    params2.topMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._14sdp) + top
                    activity.binding.title.layoutParams = params2
                }
                return insets
            }

            // This branch is the same as kind 2's pattern, with _16sdp used for both the top and
            // the bottom offset.
            15 -> {
                val activity = target as ActivityMarkForClosure
                val innerBarsInsets = insets.getInsets(519)

                activity.binding.titleText.layoutParams =
                    (activity.binding.titleText.layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
                    }
                activity.binding.confirmButton.layoutParams =
                    (activity.binding.confirmButton.layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            // Only the retry button is moved, and only by the bottom inset.
            16 -> {
                val activity = target as ActivityPaymentFailure
                val innerBarsInsets = insets.getInsets(519)

                activity.binding.tryAgainButton.layoutParams =
                    (activity.binding.tryAgainButton.layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            17 -> {
                val activity = target as ActivityPaymentSuccess
                val innerBarsInsets = insets.getInsets(519)

                activity.binding.confirmButton.layoutParams =
                    (activity.binding.confirmButton.layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            // Two views get the same top margin of _16sdp plus top; the bottom inset goes into
            // scroll padding.
            18 -> {
                val activity = target as ActivityProfile
                val innerBarsInsets = insets.getInsets(519)
                val top = innerBarsInsets.top

                (activity.binding.dividerView as ImageView).layoutParams =
                    ((activity.binding.dividerView as ImageView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + top
                    }

                activity.binding.messageView.layoutParams =
                    (activity.binding.messageView.layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + top
                    }

                // The bottom padding lets the scrolled content's end be scrolled clear of the
                // bottom inset, while the view itself keeps its bounds.
                val scrollView = activity.binding.actionButton as ScrollView
                scrollView.setPadding(
                    (activity.binding.actionButton as ScrollView).paddingLeft,
                    (activity.binding.actionButton as ScrollView).paddingTop,
                    (activity.binding.actionButton as ScrollView).paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                )
                return insets
            }

            19 -> {
                val activity = target as ActivityVerifyBank
                val innerBarsInsets = insets.getInsets(519)

                // This kind adjusts v, the view the listener is attached to, rather than a binding
                // view; the activity only supplies the dimension.
                v.layoutParams = (v.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    bottomMargin = activity.resources
                        .getDimensionPixelSize(R.dimen._14sdp) + innerBarsInsets.bottom
                }
                return insets
            }

            20 -> {
                val activity = target as ActivityVerifyIncome
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.tvTitle as TextView).layoutParams =
                    ((activity.binding.tvTitle as TextView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
                    }

                // The bottom layout keeps its side and top padding, and its bottom becomes _8sdp
                // plus the bar inset.
                val bottomView = activity.binding.bottomLayout as LinearLayout
                bottomView.setPadding(
                    (activity.binding.bottomLayout as LinearLayout).paddingLeft,
                    (activity.binding.bottomLayout as LinearLayout).paddingTop,
                    (activity.binding.bottomLayout as LinearLayout).paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._8sdp) + innerBarsInsets.bottom
                )
                return insets
            }

            // The title offset uses the largest base here, _30sdp, plus the top inset.
            21 -> {
                val activity = target as ActivityVideoKyc
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.tvTitle as TextView).layoutParams =
                    ((activity.binding.tvTitle as TextView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._30sdp) + innerBarsInsets.top
                    }

                (activity.binding.btnProceed as MaterialButton).layoutParams =
                    ((activity.binding.btnProceed as MaterialButton).layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._20sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            // The title and the status button follow the same top and bottom pattern as kind 2.
            22 -> {
                val activity = target as ActivityVkycStatus
                val innerBarsInsets = insets.getInsets(519)

                (activity.binding.tvTitle as TextView).layoutParams =
                    ((activity.binding.tvTitle as TextView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
                    }

                (activity.binding.btnStatus as MaterialButton).layoutParams =
                    ((activity.binding.btnStatus as MaterialButton).layoutParams as? LayoutMarginParams)?.apply {
                        bottomMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.bottom
                    }
                return insets
            }

            23 -> {
                // The helper's return value is ignored; it is the same insets object that is
                // returned here.
                applyWelcomeInsets(v, insets)
                return insets
            }

            else -> {
                // else covers every kind not listed above, not only 24, so any other kind is
                // treated as BankAccountsActivity.
                val activity = target as BankAccountsActivity
                val innerBarsInsets = insets.getInsets(519)
                val top = innerBarsInsets.top

                (activity.binding.btnBack as ImageButton).layoutParams =
                    ((activity.binding.btnBack as ImageButton).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._12sdp) + top
                    }

                (activity.binding.tvTitle as TextView).layoutParams =
                    ((activity.binding.tvTitle as TextView).layoutParams as? LayoutMarginParams)?.apply {
                        topMargin = activity.resources
                            .getDimensionPixelSize(R.dimen._12sdp) + top
                    }

                // Bottom padding on the list lets its last items scroll above the bottom inset,
                // while the list keeps its full height.
                val bottomView = activity.binding.recyclerView as RecyclerView
                bottomView.setPadding(
                    (activity.binding.recyclerView as RecyclerView).paddingLeft,
                    (activity.binding.recyclerView as RecyclerView).paddingTop,
                    (activity.binding.recyclerView as RecyclerView).paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._10sdp) + innerBarsInsets.bottom
                )
                return insets
            }
        }
    }

    /**
     * Handles kind 23 for ActivityWelcome. It sets the bottom padding of the bottom layout, then
     * the top margin of the profile image, and returns the insets unchanged.
     */
    private fun applyWelcomeInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as ActivityWelcome
        val innerBarsInsets = insets.getInsets(519)

        val content = activity.binding.bottomLayout as LinearLayout
        content.setPadding(
            (activity.binding.bottomLayout as LinearLayout).paddingLeft,
            (activity.binding.bottomLayout as LinearLayout).paddingTop,
            (activity.binding.bottomLayout as LinearLayout).paddingRight,
            activity.resources.getDimensionPixelSize(R.dimen._12sdp) + innerBarsInsets.bottom
        )

        val params = (activity.binding.ivProfile as ImageView).layoutParams as? ViewGroup.MarginLayoutParams
        // The margin is changed only when the profile image's params are margin params.
        if (params != null) {
            params.topMargin = activity.resources
                .getDimensionPixelSize(R.dimen._16sdp) + innerBarsInsets.top
        }
        (activity.binding.ivProfile as ImageView).layoutParams = params

        return insets
    }

    /**
     * Casts target to AndroidDns and uses the value that field("queryFactory") returns for it as
     * the factory, adding nothing to the query. The cast throws if that value is not a
     * DnsQuery.Factory.
     */
    override fun newQuery(question: Question): DnsQuery {
        return ((this.target as AndroidDns).field("queryFactory") as DnsQuery.Factory).newQuery(question)
    }
}
