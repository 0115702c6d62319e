/*
 * Builds the legal-information screen by inflating its layout, confirming that every required view
 * exists, and only then attaching the content and click handlers. Views are looked up one by one
 * in a fixed nesting order. Each of the four card entries must also contain its own menuIcon and
 * menuTitle child before it is wrapped in a card holder. The holders and the back button are
 * collected into a LegalBinding, which is stored in binding before setContentView and before any
 * listener reads it. The two URL fields are filled from intent extras only after the content view
 * is set.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.FairPracticeCardHolder
import com.alvatia.public_classes.GrievanceCardHolder
import com.alvatia.public_classes.LegalClickListener
import com.alvatia.public_classes.LegalBinding
import com.alvatia.public_classes.PolicyClickListener
import com.alvatia.public_classes.PrivacyCardHolder
import com.alvatia.public_classes.TermsCardHolder
import com.alvatia.public_classes.ViewLookup as ViewBindingUtils
import androidx.core.view.ViewCompat as ViewCompatHelper

class ActivityLegal : SecureBaseActivity() {

    /**
     * Set only on the fully successful path of onCreate. If a required view is missing it stays
     * uninitialised, and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LegalBinding
    /**
     * Both URLs come from intent extras in onCreate and stay null when the launching intent omits
     * them.
     */
    var tncUrl: String? = null
    var privacyPolicyUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        // The controller is chosen by API level: 35 and above, 30 to 34, or the base one below 30.
        // For example, SDK 33 selects Api30InsetsController.
        val sdkInt = Build.VERSION.SDK_INT
        // Dark status bar icons on a light background
        (if (sdkInt >= 35) Api35InsetsController(window, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(window, decorViewWrapper)
        else BaseInsetsController(window, decorViewWrapper)).setAppearanceLightStatusBars(true)

        // The layout is inflated without a parent, so its root can be handed straight to
        // setContentView once every check has passed.
        val view: View = layoutInflater.inflate(R.layout.activity_legal, null, false)
        // missingId is advanced just before each lookup, so when a check fails and control falls
        // to the last line, it already names the first absent view. For example, a present btnBack
        // but a missing fair_practice_code leaves missingId at fair_practice_code.
        var missingId = R.id.btnBack
        val backButton = ViewBindingUtils.findChildViewById(view, R.id.btnBack) as ImageView?
        if (backButton != null) {
            missingId = R.id.fair_practice_code
            val fairPracticeView = ViewBindingUtils.findChildViewById(view, R.id.fair_practice_code)
            if (fairPracticeView != null) {
                // Every legal entry is an included card that needs its own icon and title
                if (ViewBindingUtils.findChildViewById(fairPracticeView, R.id.menuIcon) as ImageView? == null) {
                    // Child failures are reported and returned from right here, naming the child
                    // id rather than the card, so the fall-through report at the end never covers
                    // them.
                    ErrorLog.raise("Missing required view with ID: " + fairPracticeView.resources.getResourceName(R.id.menuIcon))
                    return
                }
                if (ViewBindingUtils.findChildViewById(fairPracticeView, R.id.menuTitle) as TextView? == null) {
                    ErrorLog.raise("Missing required view with ID: " + fairPracticeView.resources.getResourceName(R.id.menuTitle))
                    return
                }
                // The cast requires the included card root to be a MaterialCardView; any other
                // type throws ClassCastException.
                val fairPracticeCard = FairPracticeCardHolder(fairPracticeView as MaterialCardView)
                // The grievance, privacy and terms cards each repeat the same icon-and-title check
                // as the fair-practice card before their holder is built.
                val grievanceView = ViewBindingUtils.findChildViewById(view, R.id.grievance_redressal_policy)
                if (grievanceView != null) {
                    if (ViewBindingUtils.findChildViewById(grievanceView, R.id.menuIcon) as ImageView? == null) {
                        ErrorLog.raise("Missing required view with ID: " + grievanceView.resources.getResourceName(R.id.menuIcon))
                        return
                    }
                    if (ViewBindingUtils.findChildViewById(grievanceView, R.id.menuTitle) as TextView? == null) {
                        ErrorLog.raise("Missing required view with ID: " + grievanceView.resources.getResourceName(R.id.menuTitle))
                        return
                    }
                    val grievanceCard = GrievanceCardHolder(grievanceView as MaterialCardView)
                    // The inflated root must be a ConstraintLayout. This cast runs before the
                    // privacy, terms and title checks, so a wrong root type throws instead of
                    // reaching the missing-view report.
                    val rootLayout = view as ConstraintLayout
                    val privacyView = ViewBindingUtils.findChildViewById(view, R.id.privacy_policy)
                    if (privacyView != null) {
                        if (ViewBindingUtils.findChildViewById(privacyView, R.id.menuIcon) as ImageView? == null) {
                            ErrorLog.raise("Missing required view with ID: " + privacyView.resources.getResourceName(R.id.menuIcon))
                            return
                        }
                        if (ViewBindingUtils.findChildViewById(privacyView, R.id.menuTitle) as TextView? == null) {
                            ErrorLog.raise("Missing required view with ID: " + privacyView.resources.getResourceName(R.id.menuTitle))
                            return
                        }
                        val privacyCard = PrivacyCardHolder(privacyView as MaterialCardView)
                        val termsView = ViewBindingUtils.findChildViewById(view, R.id.terms_conditiosn)
                        if (termsView != null) {
                            if (ViewBindingUtils.findChildViewById(termsView, R.id.menuIcon) as ImageView? == null) {
                                ErrorLog.raise("Missing required view with ID: " + termsView.resources.getResourceName(R.id.menuIcon))
                                return
                            }
                            if (ViewBindingUtils.findChildViewById(termsView, R.id.menuTitle) as TextView? == null) {
                                ErrorLog.raise("Missing required view with ID: " + termsView.resources.getResourceName(R.id.menuTitle))
                                return
                            }
                            val termsCard = TermsCardHolder(termsView as MaterialCardView)
                            // The title is only checked for presence; the binding keeps no
                            // reference to it.
                            if (ViewBindingUtils.findChildViewById(view, R.id.title) as TextView? != null) {
                                // Every holder field is assigned before binding is set, because
                                // the listener setup below casts each field back to its concrete
                                // holder type.
                                val holder = LegalBinding()
                                holder.backButton = backButton
                                holder.fairPracticeCard = fairPracticeCard
                                holder.grievanceCard = grievanceCard
                                holder.root = rootLayout
                                holder.privacyCard = privacyCard
                                holder.termsCard = termsCard
                                binding = holder
                                // setContentView is reached only after every lookup has passed.
                                setContentView(rootLayout)
                                ViewCompatHelper.setOnApplyWindowInsetsListener(binding.root as ConstraintLayout, CallbackDispatcher(11, this))

                                // A missing extra key yields null, which the field then keeps.
                                privacyPolicyUrl = intent.getStringExtra(PRIVACY_POLICY_KEY)
                                tncUrl = intent.getStringExtra(TERMS_AND_CONDITIONS_KEY)

                                (binding.privacyCard as PrivacyCardHolder).root.setOnClickListener(LegalClickListener(this, 0))

                                (binding.termsCard as TermsCardHolder).root.setOnClickListener(LegalClickListener(this, 1))

                                (binding.grievanceCard as GrievanceCardHolder).root.setOnClickListener(PolicyClickListener(0))

                                (binding.fairPracticeCard as FairPracticeCardHolder).root.setOnClickListener(PolicyClickListener(1))

                                (binding.backButton as ImageView).setOnClickListener(LegalClickListener(this, 2))
                                // Returning here skips the report below, which is reached only
                                // when one of the top-level lookups returned null.
                                return
                            }
                            // Reached when all four cards passed their checks but the title lookup
                            // failed.
                            missingId = R.id.title
                        } else {
                            missingId = R.id.terms_conditiosn
                        }
                    } else {
                        missingId = R.id.privacy_policy
                    }
                } else {
                    missingId = R.id.grievance_redressal_policy
                }
            }
        }
        // Runs only when the nested checks fall through; the card icon and title failures have
        // already returned.
        ErrorLog.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /**
         * These are the intent extra keys for the two URLs, and launchers must use the same
         * strings for the values to arrive.
         */
        private const val PRIVACY_POLICY_KEY = "privacy_policy_url"
        private const val TERMS_AND_CONDITIONS_KEY = "tnc_url"
    }
}
