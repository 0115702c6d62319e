/*
 * Builds the profile screen. onCreate checks that every direct child view exists and that each
 * included menu card holds an icon and a title; on the first missing view it logs an error and
 * returns. Each card is wrapped in its own binding type, and all views go into one
 * ViewHolderBinding. Once the layout passes these checks, it sets the content, installs an insets
 * listener, loads the auth token and observes two view-model responses. It then attaches a
 * numbered ProfileMenuClickListener to each tappable view, shows the version name and requests the
 * customer profile.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.viewmodel.ProfileViewModel
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.CardViewHolder
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.MenuCardBinding
import com.alvatia.public_classes.MenuEntryBinding
import com.alvatia.public_classes.MenuItemBinding
import com.alvatia.public_classes.MenuRowBinding
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ProfileMenuClickListener
import com.alvatia.public_classes.ProfileResponseHandler
import com.alvatia.public_classes.ViewCompatState
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewHolderBinding
import androidx.lifecycle.Observer
import com.alvatia.public_classes.ViewLookup

class ActivityProfile : Hilt_ActivityProfile() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ViewHolderBinding

    val viewModel: ProfileViewModel by viewModels()

    /**
     * Read in onCreate before the final getCustomerProfile call, so that request carries it, or
     * null if no token was saved.
     */
    var authToken: String? = null

    lateinit var sessionHelper: LoadingDialog

    /**
     * These URL fields start as null, and onCreate does not assign any of them.
     */
    var contactUsUrl: String? = null
    var lendingPartnerUrl: String? = null
    var faqUrl: String? = null
    var grievancePolicyUrl: String? = null
    var aboutUsUrl: String? = null
    var privacyPolicyUrl: String? = null
    var termsUrl: String? = null
    var deleteAccountUrl: String? = null

    /**
     * Taken from the package info in onCreate and then written into binding.titleView.
     */
    var versionName : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)

        // Dark status bar icons, using the insets controller matching the API level
        val currentWindow = window
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) Api35InsetsController(currentWindow, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(currentWindow, decorViewWrapper)
        else BaseInsetsController(currentWindow, decorViewWrapper)
        insetsController.setAppearanceLightStatusBars(true)

        fun reportMissingView(parent: View, id: Int) {
            ErrorLog.fail("Missing required view with ID: " + parent.resources.getResourceName(id))
        }

        // Inflated with no parent; the view reaches the window only through setContentView, after
        // all checks pass.
        val view = layoutInflater.inflate(R.layout.activity_profile_screen, null, false)

        // Each menu entry is an included card that must hold an icon and a title
        val aboutView = ViewLookup.findChildViewById(view, R.id.about)
        // A failure here ends onCreate before setContentView, leaving binding and sessionHelper
        // uninitialized.
        if (aboutView == null) {
            reportMissingView(view, R.id.about)
            return
        }
        // The icon and title are only checked for presence; the card itself is what gets wrapped
        // and stored.
        if (ViewLookup.findChildViewById(aboutView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(aboutView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(aboutView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(aboutView, R.id.menuTitle)
            return
        }
        // The wrapper type differs by card: about and lendingPartners use MenuItemBinding,
        // bankAccounts and loanHistory use MenuRowBinding, communication and grievance use
        // MenuEntryBinding, help uses CardViewHolder and legal uses MenuCardBinding. The casts
        // made when attaching click listeners must match these types.
        val aboutItem = MenuItemBinding(aboutView as MaterialCardView)

        val appVersion = ViewLookup.findChildViewById(view, R.id.appVersion) as TextView?
        if (appVersion == null) {
            reportMissingView(view, R.id.appVersion)
            return
        }

        val bankAccountsView = ViewLookup.findChildViewById(view, R.id.bankAccounts)
        if (bankAccountsView == null) {
            reportMissingView(view, R.id.bankAccounts)
            return
        }
        if (ViewLookup.findChildViewById(bankAccountsView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(bankAccountsView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(bankAccountsView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(bankAccountsView, R.id.menuTitle)
            return
        }
        val bankAccountsItem = MenuRowBinding(bankAccountsView as MaterialCardView)

        // The back button is a plain ImageView and gets no click listener under this field name
        // below.
        val backButton = ViewLookup.findChildViewById(view, R.id.btnBack) as ImageView?
        if (backButton == null) {
            reportMissingView(view, R.id.btnBack)
            return
        }

        val communicationView = ViewLookup.findChildViewById(view, R.id.communicationPref)
        if (communicationView == null) {
            reportMissingView(view, R.id.communicationPref)
            return
        }
        if (ViewLookup.findChildViewById(communicationView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(communicationView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(communicationView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(communicationView, R.id.menuTitle)
            return
        }
        val communicationItem = MenuEntryBinding(communicationView as MaterialCardView)

        // Delete account is a TextView rather than a menu card, so it has no icon or title check.
        val deleteAccount = ViewLookup.findChildViewById(view, R.id.deleteAccount) as TextView?
        if (deleteAccount == null) {
            reportMissingView(view, R.id.deleteAccount)
            return
        }

        val grievanceView = ViewLookup.findChildViewById(view, R.id.grievancePolicy)
        if (grievanceView == null) {
            reportMissingView(view, R.id.grievancePolicy)
            return
        }
        if (ViewLookup.findChildViewById(grievanceView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(grievanceView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(grievanceView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(grievanceView, R.id.menuTitle)
            return
        }
        val grievanceItem = MenuEntryBinding(grievanceView as MaterialCardView)

        val helpView = ViewLookup.findChildViewById(view, R.id.help)
        if (helpView == null) {
            reportMissingView(view, R.id.help)
            return
        }
        if (ViewLookup.findChildViewById(helpView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(helpView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(helpView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(helpView, R.id.menuTitle)
            return
        }
        val helpItem = CardViewHolder(helpView as MaterialCardView)

        val legalView = ViewLookup.findChildViewById(view, R.id.legal)
        if (legalView == null) {
            reportMissingView(view, R.id.legal)
            return
        }
        if (ViewLookup.findChildViewById(legalView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(legalView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(legalView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(legalView, R.id.menuTitle)
            return
        }
        val legalItem = MenuCardBinding(legalView as MaterialCardView)

        val lendingPartnersView = ViewLookup.findChildViewById(view, R.id.lendingPartners)
        if (lendingPartnersView == null) {
            reportMissingView(view, R.id.lendingPartners)
            return
        }
        if (ViewLookup.findChildViewById(lendingPartnersView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(lendingPartnersView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(lendingPartnersView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(lendingPartnersView, R.id.menuTitle)
            return
        }
        val lendingPartnersItem = MenuItemBinding(lendingPartnersView as MaterialCardView)

        val loanHistoryView = ViewLookup.findChildViewById(view, R.id.loanHistory)
        if (loanHistoryView == null) {
            reportMissingView(view, R.id.loanHistory)
            return
        }
        if (ViewLookup.findChildViewById(loanHistoryView, R.id.menuIcon) as ImageView? == null) {
            reportMissingView(loanHistoryView, R.id.menuIcon)
            return
        }
        if (ViewLookup.findChildViewById(loanHistoryView, R.id.menuTitle) as TextView? == null) {
            reportMissingView(loanHistoryView, R.id.menuTitle)
            return
        }
        val loanHistoryItem = MenuRowBinding(loanHistoryView as MaterialCardView)

        // Assumes the inflated root is a ConstraintLayout; any other root throws
        // ClassCastException.
        val layout = view as ConstraintLayout
        val scrollView = ViewLookup.findChildViewById(view, R.id.scrollView) as ScrollView?
        if (scrollView == null) {
            reportMissingView(view, R.id.scrollView)
            return
        }
        val title = ViewLookup.findChildViewById(view, R.id.tvTitle) as TextView?
        if (title == null) {
            reportMissingView(view, R.id.tvTitle)
            return
        }
        val userEmail = ViewLookup.findChildViewById(view, R.id.userEmail) as TextView?
        if (userEmail == null) {
            reportMissingView(view, R.id.userEmail)
            return
        }
        val userInitials = ViewLookup.findChildViewById(view, R.id.userInitials) as TextView?
        if (userInitials == null) {
            reportMissingView(view, R.id.userInitials)
            return
        }
        val userName = ViewLookup.findChildViewById(view, R.id.userName) as TextView?
        if (userName == null) {
            reportMissingView(view, R.id.userName)
            return
        }
        val userPhone = ViewLookup.findChildViewById(view, R.id.userPhone) as TextView?
        if (userPhone == null) {
            reportMissingView(view, R.id.userPhone)
            return
        }

        // Arguments are positional, so their order must match the ViewHolderBinding constructor;
        // the root layout fills both the first and thirteenth slots.
        binding = ViewHolderBinding(
            layout, aboutItem, appVersion, bankAccountsItem, backButton,
            communicationItem, deleteAccount, grievanceItem, helpItem, legalItem, lendingPartnersItem, loanHistoryItem,
            layout, scrollView, title, userEmail, userInitials,
            userName, userPhone
        )

        // getPackageInfo on this app's own package name yields its versionName, which can be null;
        // a null value leaves the text empty.
        versionName = packageManager.getPackageInfo(packageName, 0).versionName

        setContentView(binding.rootView)

        val rootView = binding.container
        val viewMap = ViewCompatState.animators
        // Same insets wiring as the payment-success screen, but CallbackDispatcher is built with
        // the code 18.
        ViewCompatHelper.setOnApplyWindowInsetsListener(rootView, CallbackDispatcher(18, this))

        authToken = PreferenceStore(this, 16).getString("xcc-auth")

        sessionHelper = LoadingDialog(this)

        // Handler 0 receives the in-app URL response; onCreate makes no request that feeds this
        // stream.
        viewModel.getInAppURLsResponse.observe(
            this,
            Observer<Any?>(ProfileResponseHandler(this, 0)::invoke)
        )

        // Handler 1 receives the customer profile, which the getCustomerProfile call at the end of
        // onCreate requests once this observer is in place.
        viewModel.getCustomerProfileResponse.observe(
            this@ActivityProfile,
            Observer<Any?>(ProfileResponseHandler(this, 1)::invoke)
        )
        // Each binding field is cast to a specific wrapper type before its root card is taken; if
        // a field holds a different wrapper type, the cast throws ClassCastException.
        val checkBox = (binding.checkBox as MenuRowBinding).root
        // Each tappable view gets a ProfileMenuClickListener with its own code, from 1 to 9, and
        // code 0 goes to dividerView; the listener uses the code to pick the action.
        checkBox.setOnClickListener(ProfileMenuClickListener(this, 1))

        val noteView = (binding.noteView as MenuRowBinding).root
        noteView.setOnClickListener(ProfileMenuClickListener(this, 2))

        val badgeView = (binding.badgeView as MenuEntryBinding).root
        badgeView.setOnClickListener(ProfileMenuClickListener(this, 3))

        val closeButton = (binding.closeButton as MenuItemBinding).root
        closeButton.setOnClickListener(ProfileMenuClickListener(this, 4))

        val contentLayout = (binding.contentLayout as CardViewHolder).root
        contentLayout.setOnClickListener(ProfileMenuClickListener(this, 5))

        val counterView = (binding.counterView as MenuEntryBinding).root
        counterView.setOnClickListener(ProfileMenuClickListener(this, 6))

        val iconView = (binding.iconView as MenuItemBinding).root
        iconView.setOnClickListener(ProfileMenuClickListener(this, 7))

        val footerLayout = (binding.footerLayout as MenuCardBinding).root
        footerLayout.setOnClickListener(ProfileMenuClickListener(this, 8))

        // subtitleView is used as it is, with no wrapper cast, unlike the menu cards above.
        val subtitleLayout = binding.subtitleView
        subtitleLayout.setOnClickListener(ProfileMenuClickListener(this, 9))

        // dividerView, set up next, is cast to ImageView and gets listener code 0.
        binding.titleView.text = versionName

        (binding.dividerView as ImageView).setOnClickListener(ProfileMenuClickListener(this, 0))

        // The profile is requested last, after the observers and click listeners are in place,
        // using whatever token was loaded, including null.
        viewModel.getCustomerProfile(
            authToken
        )

    }

}
