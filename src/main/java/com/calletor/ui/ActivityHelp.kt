/*
 * Shows the help screen, which has two menu cards, contact us and FAQ, each with the same inner
 * menuIcon and menuTitle. onCreate checks btnBack, then each card and its two inner views, then
 * the title, and reports the first one missing. The cards are wrapped in CardViewHolder and
 * FaqCardHolder and stored with the back button in a CacheHolder. Both URLs are read from the
 * launching intent before three HelpClickListener instances, told apart by an integer, are
 * attached to the FAQ card, the contact card and the back button.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.CacheHolder
import com.alvatia.public_classes.CardViewHolder
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ExceptionHelper
import com.alvatia.public_classes.FaqCardHolder
import com.alvatia.public_classes.HelpClickListener
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewCompatState
import com.alvatia.public_classes.ViewLookup

class ActivityHelp : SecureBaseActivity() {
    /**
     * Assigned only after every lookup succeeds. It is lateinit, so it is unset on any
     * missing-view path.
     */
    lateinit var binding: CacheHolder
    /**
     * Set from the intent extra of the same name. It stays null when the extra is absent.
     */
    var contactUsUrl: String? = null
    var faqUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)

        // Status bar appearance through the controller matching the platform version
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        insetsController.setAppearanceLightStatusBars(true)

        val rootView = layoutInflater.inflate(R.layout.activity_help, null, false)
        var missingId = R.id.btnBack
        val btnBack = ViewLookup.findChildViewById(rootView, R.id.btnBack) as ImageView?
        if (btnBack != null) {
            missingId = R.id.contactus
            // Looked up as a plain View so its inner views can be searched inside it. It is cast
            // to MaterialCardView only after that.
            val contactUsView = ViewLookup.findChildViewById(rootView, R.id.contactus)
            if (contactUsView != null) {
                // Both menu cards share the same inner layout
                var cardMissingId = R.id.menuIcon
                if ((ViewLookup.findChildViewById(contactUsView, R.id.menuIcon) as ImageView?) == null) {
                    ExceptionHelper.raise("Missing required view with ID: " + contactUsView.resources.getResourceName(cardMissingId))
                    return
                }
                // cardMissingId changes to menuTitle only inside this failing branch, so the
                // report names the inner view that was actually absent.
                if ((ViewLookup.findChildViewById(contactUsView, R.id.menuTitle) as TextView?) == null) {
                    cardMissingId = R.id.menuTitle
                    ExceptionHelper.raise("Missing required view with ID: " + contactUsView.resources.getResourceName(cardMissingId))
                    return
                }
                val contactUs = CardViewHolder(contactUsView as MaterialCardView)
                val faqView = ViewLookup.findChildViewById(rootView, R.id.faq)
                if (faqView != null) {
                    // cardMissingId still holds menuIcon here. Reaching this line means the
                    // contact card's menuTitle was found, so the branch that changes it never ran.
                    if ((ViewLookup.findChildViewById(faqView, R.id.menuIcon) as ImageView?) == null) {
                        ExceptionHelper.raise("Missing required view with ID: " + faqView.resources.getResourceName(cardMissingId))
                        return
                    }
                    if ((ViewLookup.findChildViewById(faqView, R.id.menuTitle) as TextView?) == null) {
                        cardMissingId = R.id.menuTitle
                        ExceptionHelper.raise("Missing required view with ID: " + faqView.resources.getResourceName(cardMissingId))
                        return
                    }
                    val faq = FaqCardHolder(faqView as MaterialCardView)
                    // If the layout root is not a ConstraintLayout, this cast throws before the
                    // title check.
                    val root = rootView as ConstraintLayout
                    missingId = R.id.title
                    if ((ViewLookup.findChildViewById(rootView, R.id.title) as TextView?) != null) {
                        // The root is passed in two positions. title is checked but not stored.
                        binding = CacheHolder(root, btnBack, contactUs, faq, root, 4)
                        setContentView(root)

                        val rootLayout = binding.root as ConstraintLayout
                        val insetsListener = CallbackDispatcher(10, this)
                        // Loads the shared view state before the insets listener is installed
                        val viewAnimators = ViewCompatState.animators
                        ViewCompatHelper.setOnApplyWindowInsetsListener(rootLayout, insetsListener)

                        // Either URL can be null when the intent lacks that extra. They are stored
                        // before the click listeners that may use them are attached.
                        contactUsUrl = intent.getStringExtra("contact_us_url")
                        faqUrl = intent.getStringExtra("faq_url")

                        (binding.faq as FaqCardHolder).card.setOnClickListener(HelpClickListener(this, 0))
                        (binding.contactUs as CardViewHolder).card.setOnClickListener(HelpClickListener(this, 1))

                        (binding.btnBack as ImageView).setOnClickListener(HelpClickListener(this, 2))
                        return
                    }
                } else {
                    // A missing faq card only sets missingId, then falls through to the shared
                    // report below.
                    missingId = R.id.faq
                }
            }
        }
        // Reached when btnBack, contactus, faq or title is missing. Missing inner card views are
        // reported in the branches above.
        ExceptionHelper.raise("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
}
