/*
 * Shows the eligibility check screen. onCreate sets light status bar icons through a controller
 * chosen by SDK level, then checks ten child views in a fixed order, naming the first missing one
 * in a single report. Only the allow-access button, the root and tvTitle are kept in an
 * EligibilityCheckBinding. A back press is routed to finishAffinity, so leaving this way finishes
 * this activity and the ones below it with the same affinity. The allow-access button's clicks go
 * to a ClickActionHandler.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.ClickActionHandler
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.EligibilityCheckBinding
import com.alvatia.public_classes.ExceptionHelper
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewCompatState
import com.alvatia.public_classes.ViewLookup

class ActivityEligibilityCheck : SecureBaseActivity() {

    /**
     * Set only after all ten lookups succeed. Being lateinit, it must not be read on the
     * missing-view path.
     */
    lateinit var binding: EligibilityCheckBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)

        // Status bar appearance through the controller matching the platform version
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // For example, SDK 31 fails the 35 test, passes the 30 test and gets
        // Api30InsetsController. Anything below 30 falls to BaseInsetsController.
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        insetsController.setAppearanceLightStatusBars(true)

        // Inflated without a parent, so nothing is attached until setContentView.
        val rootView = layoutInflater.inflate(R.layout.activity_eligibility_check, null, false)
        // Set to each ID just before its lookup, so when a lookup returns null it names the view
        // that is absent.
        var missingId = R.id.btnAllowAccess
        val btnAllowAccess = ViewLookup.findChildViewById(rootView, R.id.btnAllowAccess) as MaterialButton?
        if (btnAllowAccess != null) {
            missingId = R.id.icon1
            // icon1 through icon4, imageView3, linearLayout and lottieAnimation are only required
            // to exist. None of them is stored.
            if ((ViewLookup.findChildViewById(rootView, R.id.icon1) as FrameLayout?) != null) {
                missingId = R.id.icon2
                if ((ViewLookup.findChildViewById(rootView, R.id.icon2) as FrameLayout?) != null) {
                    missingId = R.id.icon3
                    if ((ViewLookup.findChildViewById(rootView, R.id.icon3) as FrameLayout?) != null) {
                        missingId = R.id.icon4
                        if ((ViewLookup.findChildViewById(rootView, R.id.icon4) as FrameLayout?) != null) {
                            missingId = R.id.imageView3
                            if ((ViewLookup.findChildViewById(rootView, R.id.imageView3) as ImageView?) != null) {
                                missingId = R.id.linearLayout
                                if ((ViewLookup.findChildViewById(rootView, R.id.linearLayout) as LinearLayout?) != null) {
                                    missingId = R.id.lottieAnimation
                                    if ((ViewLookup.findChildViewById(rootView, R.id.lottieAnimation) as ImageView?) != null) {
                                        // Cast here, after the earlier views are found. A root of
                                        // another type throws ClassCastException rather than
                                        // producing the report.
                                        val root = rootView as ConstraintLayout
                                        missingId = R.id.tvTitle
                                        val tvTitle = ViewLookup.findChildViewById(rootView, R.id.tvTitle) as TextView?
                                        if (tvTitle != null) {
                                            missingId = R.id.verticalLine
                                            // No cast is applied, so verticalLine passes with any
                                            // view type as long as the lookup is non-null.
                                            if (ViewLookup.findChildViewById(rootView, R.id.verticalLine) != null) {
                                                // The root is passed in two argument positions,
                                                // together with the button and tvTitle.
                                                binding = EligibilityCheckBinding(root, btnAllowAccess, root, tvTitle)
                                                setContentView(root)

                                                val rootLayout = binding.root
                                                val insetsListener = CallbackDispatcher(8, this)
                                                // Loads the shared view state before the insets listener is installed
                                                val viewAnimators = ViewCompatState.animators
                                                ViewCompatHelper.setOnApplyWindowInsetsListener(rootLayout, insetsListener)

                                                // Forces the button to be clickable, focusable and
                                                // enabled in code, whatever the layout declares.
                                                binding.btnAllowAccess.apply {
                                                    isClickable = true
                                                    isFocusable = true
                                                    isEnabled = true
                                                }

                                                // Registered with this activity as lifecycle owner,
                                                // so the callback applies only while the activity is
                                                // active and is removed when it is destroyed.
                                                BackPressHelper.addCallback(onBackPressedDispatcher, this) { finishAffinity() }

                                                // Attached after the button is enabled above, so
                                                // taps reach ClickActionHandler.
                                                binding.btnAllowAccess.setOnClickListener(ClickActionHandler(2, this))
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName expands missingId into its
        // package:type/entry name for the message.
        ExceptionHelper.raise("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
}
