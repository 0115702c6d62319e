/*
 * Shows the details of one loan statement. onCreate inflates the layout and checks that each view
 * it needs is present. Only when all are found does it build the binding, set the content view,
 * register back handling and start loading. The statement arrives as the statement_item string
 * extra and is sent, together with the token stored under xcc-auth, to the view model. The view
 * model's loanDetailsResponse is observed through a LoanDetailsHandler, and a second instance of
 * that class receives back presses. If any view is missing, ErrorLog.raise reports its resource
 * name and setup stops with nothing shown.
 */
package com.calletor.ui

import android.app.Activity
import android.widget.Toast
import com.alvatia.public_classes.DocType
import com.calletor.models.LoanDetailsResposne

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.viewmodel.LoanStatementDetailsViewModel
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.ActivityBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoanDetailsHandler
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.ViewLookup
import androidx.core.view.WindowInsetsCompat

@AndroidEntryPoint
class LoanStatementDetailsActivity : Hilt_LoanStatementDetailsActivity() {
    /**
     * Assigned only after every required view is found, so reading it before onCreate reaches that
     * point throws an uninitialized-property exception.
     */
    lateinit var binding: ActivityBinding

    private val viewModel: LoanStatementDetailsViewModel by viewModels()

    lateinit var loadingDialog: LoadingDialog

    /**
     * Holds the value read from preferences under xcc-auth; a missing value becomes an empty
     * string, so getLoanDetails is handed a non-null token.
     */
    lateinit var authToken: String

    /**
     * Stays null when the intent has no contact_us_url extra; it becomes an empty string only if
     * reading the extra throws.
     */
    var contactUsUrl: String? = null


    companion object {
        const val INITIAL_VALUE = 0
    }


    /**
     * Takes a View to match the click-handler signature but ignores it; finish closes only this
     * activity, so the previous screen in the task is shown again.
     */
    fun onClickBack(view: View) {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable edge-to-edge
        EdgeToEdgeHelper.enable(this)
        // Configure status bar appearance
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the insets controller by API level: 35 and up, 30 to 34, or older; an API 33
        // device fails the first test and gets the Api30 controller.
        val statusBarController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        // Passing false asks for light status bar icons, the opposite of the mobile number screen,
        // which passes true.
        statusBarController.setAppearanceLightStatusBars(false)

        // Inflate the layout and verify that every required view is present
        val view = layoutInflater.inflate(R.layout.activity_loan_details, null, false)
        // missingId is set to each ID just before it is looked up, so when a lookup fails and
        // control falls out of the nested ifs, the final error names that ID; if btnBack is found
        // but loanCard is not, the report names loanCard.
        var missingId = R.id.btnBack
        if (ViewLookup.findChildViewById(view, R.id.btnBack) as ImageButton? != null) {
            missingId = R.id.includeDownloadStatement
            val downloadStatementView = ViewLookup.findChildViewById(view, R.id.includeDownloadStatement)
            if (downloadStatementView != null) {
                // Views inside the included download card are reported under their own ID and the
                // method returns at once, because missingId only tracks the top-level lookups.
                if (ViewLookup.findChildViewById(downloadStatementView, R.id.menuTitle) as TextView? == null) {
                    ErrorLog.raise(
                        "Missing required view with ID: " +
                            downloadStatementView.resources.getResourceName(R.id.menuTitle)
                    )
                    return
                }
                // The cast asserts the included root is a MaterialCardView; any other type throws
                // ClassCastException instead of reaching the error log.
                downloadStatementView as MaterialCardView
                missingId = R.id.includeItemDeatilsInfo
                val itemDetailsView = ViewLookup.findChildViewById(view, R.id.includeItemDeatilsInfo)
                if (itemDetailsView != null) {
                    // The six text views of the item details include are checked in order, and the
                    // first missing one ends setup, so later ones are not checked.
                    if (ViewLookup.findChildViewById(itemDetailsView, R.id.txtClosedDate) as TextView? == null) {
                        ErrorLog.raise(
                            "Missing required view with ID: " +
                                itemDetailsView.resources.getResourceName(R.id.txtClosedDate)
                        )
                        return
                    }
                    if (ViewLookup.findChildViewById(itemDetailsView, R.id.txtDisbursalAmount) as TextView? == null) {
                        ErrorLog.raise(
                            "Missing required view with ID: " +
                                itemDetailsView.resources.getResourceName(R.id.txtDisbursalAmount)
                        )
                        return
                    }
                    if (ViewLookup.findChildViewById(itemDetailsView, R.id.txtDisbursalDate) as TextView? == null) {
                        ErrorLog.raise(
                            "Missing required view with ID: " +
                                itemDetailsView.resources.getResourceName(R.id.txtDisbursalDate)
                        )
                        return
                    }
                    if (ViewLookup.findChildViewById(itemDetailsView, R.id.txtLendingPartner) as TextView? == null) {
                        ErrorLog.raise(
                            "Missing required view with ID: " +
                                itemDetailsView.resources.getResourceName(R.id.txtLendingPartner)
                        )
                        return
                    }
                    if (ViewLookup.findChildViewById(itemDetailsView, R.id.txtLoanAmount) as TextView? == null) {
                        ErrorLog.raise(
                            "Missing required view with ID: " +
                                itemDetailsView.resources.getResourceName(R.id.txtLoanAmount)
                        )
                        return
                    }
                    if (ViewLookup.findChildViewById(itemDetailsView, R.id.txtLoanTenure) as TextView? == null) {
                        ErrorLog.raise(
                            "Missing required view with ID: " +
                                itemDetailsView.resources.getResourceName(R.id.txtLoanTenure)
                        )
                        return
                    }
                    itemDetailsView as LinearLayout
                    missingId = R.id.loanCard
                    if (ViewLookup.findChildViewById(view, R.id.loanCard) as MaterialCardView? != null) {
                        missingId = R.id.loanStatus
                        if (ViewLookup.findChildViewById(view, R.id.loanStatus) as TextView? != null) {
                            // The inflated root must itself be a ConstraintLayout; if the layout's
                            // root type changes, this cast throws rather than logging.
                            val rootLayout = view as ConstraintLayout
                            missingId = R.id.topBackground
                            if (ViewLookup.findChildViewById(view, R.id.topBackground) != null) {
                                missingId = R.id.tvApprovedLimitLabel
                                val approvedLimitLabel =
                                    ViewLookup.findChildViewById(view, R.id.tvApprovedLimitLabel) as TextView?
                                if (approvedLimitLabel != null) {
                                    missingId = R.id.txtLoanId
                                    val loanIdText = ViewLookup.findChildViewById(view, R.id.txtLoanId) as TextView?
                                    if (loanIdText != null) {
                                        // Only the root, the approved limit label and the loan ID
                                        // text are kept in the binding; the other views are
                                        // verified to exist but not held.
                                        binding = ActivityBinding(rootLayout, approvedLimitLabel, loanIdText, 4)
                                        setContentView(rootLayout)

                                        // Under edge-to-edge, the approved limit label gets top
                                        // padding equal to the system bar inset, keeping its other
                                        // padding; a 24 px status bar gives it 24 px of top
                                        // padding. The insets are returned as received, so other
                                        // views still see them.
                                        ViewCompatHelper.setOnApplyWindowInsetsListener(
                                            binding.tvApprovedLimitLabel as TextView
                                        ) { v, insets ->
                                            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                                            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, v.paddingBottom)
                                            insets
                                        }

                                        // Back presses go to a LoanDetailsHandler instead of the
                                        // default finish; another instance of the same class,
                                        // built with a different integer, observes the loan
                                        // details below.
                                        BackPressHelper.addCallback(
                                            onBackPressedDispatcher,
                                            this,
                                            LoanDetailsHandler(this, 0)
                                        )

                                        // May be null when the extra is absent; it is passed to
                                        // getLoanDetails as is, with no check here.
                                        val loanStatementJson = intent.getStringExtra("statement_item")

                                        try {
                                            contactUsUrl = intent.getStringExtra("contact_us_url")
                                        } catch (e: Exception) {
                                            contactUsUrl = ""
                                        }

                                        // Created here so it exists before any response arrives;
                                        // nothing in this method shows it.
                                        loadingDialog = LoadingDialog(this@LoanStatementDetailsActivity)

                                        val preferenceStore = PreferenceStore(this@LoanStatementDetailsActivity, 16)
                                        authToken = preferenceStore.getString("xcc-auth").orEmpty()

                                        // The request is issued before the observer is attached;
                                        // observation is bound to this activity as lifecycle
                                        // owner.
                                        viewModel.getLoanDetails(authToken, loanStatementJson)

                                        viewModel.loanDetailsResponse.observe(
                                            this,
                                            ObserverAdapter(3, LoanDetailsHandler(this, 1))
                                        )
                                        // The success path returns here, so the error below runs
                                        // only after a failed top-level lookup.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its full resource name for the log message.
        ErrorLog.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * A document row of a past loan. The backend offers no document of a past loan (its key fact
     * statement and sanction letter belong to the offer they were made for), so the row says so.
     */
    fun handleDocumentClick(loan: LoanDetailsResposne.Loan, type: DocType, activity: Activity) {
        // The string comes from this activity's resources, with type.name as its format argument,
        // while the toast uses the passed activity as its context.
        Toast.makeText(activity, getString(R.string.document_not_available, type.name), Toast.LENGTH_SHORT).show()
    }

    /** The no-objection certificate row: likewise not offered for a past loan. */
    fun initShimmer() {
        // Same message as the document rows, with the fixed label NOC in place of a document type
        // name.
        Toast.makeText(this, getString(R.string.document_not_available, "NOC"), Toast.LENGTH_SHORT).show()
    }
}
