/*
 * Shows one loan's repayment summary. onCreate inflates the layout, requires 30 child views by id,
 * wraps the found views in a LoanBinding and sets it as the content view. It then fills rows from
 * the LoanRepaymentModel in the "loan_data" extra, hides null, zero or blank values through
 * bindVisibility, and styles the status chip and pay button by loan status. Due entries become
 * numbered PaymentItem rows in a vertical RecyclerView. View model results, back press, insets,
 * the pay button and activity results go to helper objects built around this activity. onDestroy
 * reads binding and loadingDialog, which only onCreate's success path sets.
 */
package com.calletor.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calletor.R
import com.calletor.models.LoanRepaymentModel
import com.calletor.models.PaymentItem
import com.calletor.viewmodel.RepaymentSummaryViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher as ActivityLauncher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.ClickHandler2
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.DismissRunnable
import com.alvatia.public_classes.EdgeToEdgeHelper
import androidx.lifecycle.ViewModelLazy as LazyValue
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoanBinding
import com.alvatia.public_classes.PaymentScheduleAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RepaymentInsetsListener
import com.alvatia.public_classes.RepaymentSummaryHandler
import com.alvatia.public_classes.RepaymentSummaryViewModelLambda
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import com.alvatia.public_classes.StringUtils2
import com.alvatia.public_classes.ViewCompatState
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewLookup
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.lifecycle.Observer
import com.alvatia.public_classes.BackPressHelper

/**
 * Extending the generated Hilt_ActivityRepaymentSummary directly is Hilt's entry-point form
 * without bytecode rewriting. That base class completes injection inside super.onCreate, before
 * the rest of this class's onCreate body runs.
 */
@AndroidEntryPoint
class ActivityRepaymentSummary : Hilt_ActivityRepaymentSummary() {

    /**
     * Assigned in onCreate by the activity-level findViewById after setContentView. The inflated
     * layout has already passed the presence check on R.id.recyclerView by then, so the !! on that
     * lookup has a view to find.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Built once per onCreate from the finished paymentItems list and attached to recyclerView. No
     * code in this class adds to or replaces that list afterwards.
     */
    private lateinit var adapter: PaymentScheduleAdapter
    /**
     * Set only after every one of the 30 lookups in onCreate has succeeded, just before
     * setContentView. onDestroy reads binding.rootView, and a lateinit read before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LoanBinding
    /**
     * Created in onCreate after the preference reads and before the first observer is registered.
     * onDestroy dismisses it only when isShowing reports true, and then clears its dismiss
     * listener through a Dialog cast.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * Holds whatever PreferenceStore(this, 16).getString returns for the key "xcc-auth". It is
     * read once in onCreate, stays null until then, and nothing in this class refreshes it later.
     */
    var authToken: String? = null

    /**
     * ViewModelLazy takes, in order, the view model class, a ViewModelStore producer, a factory
     * producer and a CreationExtras producer. So RepaymentSummaryViewModelLambda(this, 1) supplies
     * the store, (this, 0) the factory and (this, 2) the extras. None of the three runs until
     * value is first read, and ViewModelLazy caches the instance it gets for every later read.
     */
    private val viewModelLazy = LazyValue(
        RepaymentSummaryViewModel::class,
        RepaymentSummaryViewModelLambda(this, 1),
        RepaymentSummaryViewModelLambda(this, 0),
        RepaymentSummaryViewModelLambda(this, 2)
    )

    /**
     * Each read goes through viewModelLazy.value. The first read is the getPayInResponse observer
     * registration in onCreate, after setContentView, so the three producers must be able to run
     * at that point. The cast matches the class handed to ViewModelLazy.
     */
    val viewModel: RepaymentSummaryViewModel
        get() = viewModelLazy.value as RepaymentSummaryViewModel

    /**
     * Registered at the very end of onCreate's success path and set back to null in onDestroy, so
     * any read after destruction sees null.
     */
    var activityResultLauncher: ActivityLauncher<Intent>? = null
    var delayMillis: Long = 3000L

    /**
     * The View parameter matches the signature an android:onClick handler needs. The view itself
     * is ignored, and finish() closes the activity the same way whichever view was clicked.
     */
    fun onClickBack(view: View) {
        finish()
    }

    /**
     * Calls super.onDestroy first, then drops the launcher reference, dismisses the loading dialog
     * if it is still showing, and finally schedules DismissRunnable(2). Both lateinit fields read
     * here, binding and loadingDialog, must have been set by onCreate's success path.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityResultLauncher = null
        // The isShowing guard leaves a dialog that was never shown, or already closed, untouched.
        // The dismiss listener is cleared only in this showing case.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
            // Casting to Dialog? exposes Dialog's setOnDismissListener. Passing null detaches any
            // listener the loading dialog had, after dismiss has already been called.
            val dialog = loadingDialog as Dialog?
            dialog?.setOnDismissListener(null)
        }
        // DismissRunnable(2) is posted through the root view's queue to run about 100 ms later
        // rather than inline. The view comes from binding, so this step also depends on onCreate
        // having assigned it.
        binding.rootView.postDelayed(DismissRunnable(2), 100L)
    }

    /**
     * Order matters: window setup, then inflation and the id checks, then content view, listeners,
     * observers and data binding. Each failed lookup throws NullPointerException naming the
     * missing id. A layout change that drops or renames any of the 30 ids therefore stops the
     * activity before setContentView runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        // The Window and a DecorViewWrapper around its decor view are read once and passed
        // unchanged to whichever insets controller is chosen below.
        val activityWindow = window
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the controller by API level: 35 or newer gets Api35InsetsController, 30 through 34
        // gets Api30InsetsController, and anything below 30 gets BaseInsetsController. For
        // example, a device on API 33 fails the first test and passes the second, so it gets
        // Api30InsetsController.
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(activityWindow, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(activityWindow, decorViewWrapper)
        } else {
            BaseInsetsController(activityWindow, decorViewWrapper)
        }
        // Every controller type gets the same false. The request is therefore the same on all API
        // levels, and only the class that applies it differs.
        insetsController.setAppearanceLightStatusBars(false)
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root. That root is later cast to ConstraintLayout, wrapped in LoanBinding and passed to
        // setContentView.
        val view = layoutInflater.inflate(
            R.layout.activity_loan_repayment_summary, null,
            false
        )
        // The lookups run in a fixed order, one id per nesting level. The first id whose lookup
        // returns null ends onCreate with a NullPointerException for that id, and no later id is
        // checked. ViewBindings.findChildViewById searches the root's descendants, not the root
        // view itself.
        val i = R.id.btnBack
        val imageButton = ViewBindings.findChildViewById<ImageButton>(view, i)
        if (imageButton != null) {
            val i2 = R.id.btnMakePayment
            // btnMakePayment is kept because the status branch later tints it and onCreate
            // attaches the ClickHandler2 click listener to it.
            val materialButton = ViewBindings.findChildViewById<MaterialButton>(view, i2)
            if (materialButton != null) {
                val i3 = R.id.cardPaymentSchedule
                // cardPaymentSchedule is checked only for presence, as are loanCard, recyclerView,
                // relAPR, relAnnualInterest, title and topBackground further down. None of these
                // found views is passed to LoanBinding. Yet a missing one still aborts onCreate,
                // so removing any of them from the layout breaks the screen even though nothing
                // here reads them.
                if (ViewBindings.findChildViewById<MaterialCardView>(view, i3) != null) {
                    val i4 = R.id.linList
                    val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, i4)
                    // linList is kept so onCreate can hide the whole schedule section when the
                    // payment list comes out empty.
                    if (linearLayout != null) {
                        val i5 = R.id.loanCard
                        if (ViewBindings.findChildViewById<MaterialCardView>(view, i5) != null) {
                            // The cast needs the inflated root to be a ConstraintLayout, otherwise
                            // it throws ClassCastException. It sits after the loanCard check, so a
                            // wrong root type is reported only when btnBack through loanCard were
                            // all found. Otherwise the earlier NullPointerException wins.
                            val root = view as ConstraintLayout
                            val i6 = R.id.recyclerView
                            // The recyclerView result is discarded here. onCreate fetches the same
                            // view again with the activity's findViewById after setContentView.
                            if (ViewBindings.findChildViewById<RecyclerView>(view, i6) != null) {
                                val i7 = R.id.relAPR
                                if (ViewBindings.findChildViewById<RelativeLayout>(view, i7) != null) {
                                    val i8 = R.id.relAnnualInterest
                                    if (ViewBindings.findChildViewById<RelativeLayout>(view, i8) != null) {
                                        val i9 = R.id.relInterestAmount
                                        // From relInterestAmount on, each found row or text view
                                        // is kept in a local so it can be handed to LoanBinding.
                                        // The locals follow lookup order: relativeLayout through
                                        // relativeLayout9, then textView through textView11.
                                        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(view, i9)
                                        if (relativeLayout != null) {
                                            val i10 = R.id.relLatePaymentFees
                                            val relativeLayout2 = ViewBindings.findChildViewById<RelativeLayout>(view, i10)
                                            if (relativeLayout2 != null) {
                                                val i11 = R.id.relLoanAmount
                                                val relativeLayout3 = ViewBindings.findChildViewById<RelativeLayout>(view, i11)
                                                if (relativeLayout3 != null) {
                                                    val i12 = R.id.relLoanId
                                                    val relativeLayout4 = ViewBindings.findChildViewById<RelativeLayout>(view, i12)
                                                    if (relativeLayout4 != null) {
                                                        val i13 = R.id.relLoanStatus
                                                        val relativeLayout5 = ViewBindings.findChildViewById<RelativeLayout>(view, i13)
                                                        if (relativeLayout5 != null) {
                                                            val i14 = R.id.relLoanTenure
                                                            val relativeLayout6 = ViewBindings.findChildViewById<RelativeLayout>(view, i14)
                                                            if (relativeLayout6 != null) {
                                                                val i15 = R.id.relOverdueInterestAmount
                                                                val relativeLayout7 = ViewBindings.findChildViewById<RelativeLayout>(view, i15)
                                                                if (relativeLayout7 != null) {
                                                                    val i16 = R.id.relRepaymentAmount
                                                                    val relativeLayout8 = ViewBindings.findChildViewById<RelativeLayout>(view, i16)
                                                                    if (relativeLayout8 != null) {
                                                                        val i17 = R.id.relRepaymentDate
                                                                        val relativeLayout9 = ViewBindings.findChildViewById<RelativeLayout>(view, i17)
                                                                        if (relativeLayout9 != null) {
                                                                            val i18 = R.id.title
                                                                            // title and topBackground are presence checks only.
                                                                            // They are never styled or filled in this class.
                                                                            if (ViewBindings.findChildViewById<TextView>(view, i18) != null) {
                                                                                val i19 = R.id.topBackground
                                                                                if (ViewBindings.findChildViewById<View>(view, i19) != null) {
                                                                                    val i20 = R.id.tvApprovedLimit
                                                                                    // tvApprovedLimit and tvApprovedLimitLabel are later
                                                                                    // shown or hidden together from emiDueAmount, and
                                                                                    // only tvApprovedLimit receives the amount text.
                                                                                    val textView = ViewBindings.findChildViewById<TextView>(view, i20)
                                                                                    if (textView != null) {
                                                                                        val i21 = R.id.tvApprovedLimitLabel
                                                                                        val textView2 = ViewBindings.findChildViewById<TextView>(view, i21)
                                                                                        if (textView2 != null) {
                                                                                            val i22 = R.id.txtAmountDisbursed
                                                                                            val textView3 = ViewBindings.findChildViewById<TextView>(view, i22)
                                                                                            if (textView3 != null) {
                                                                                                val i23 = R.id.txtAmountInterest
                                                                                                val textView4 =
                                                                                                    ViewBindings.findChildViewById<TextView>(view, i23)
                                                                                                if (textView4 != null) {
                                                                                                    val i24 = R.id.txtLatePaymentFee
                                                                                                    val textView5 =
                                                                                                        ViewBindings.findChildViewById<TextView>(view, i24)
                                                                                                    if (textView5 != null) {
                                                                                                        val i25 = R.id.txtLoanId
                                                                                                        val textView6 =
                                                                                                            ViewBindings.findChildViewById<TextView>(view, i25)
                                                                                                        if (textView6 != null) {
                                                                                                            val i26 = R.id.txtLoanStatus
                                                                                                            val textView7 =
                                                                                                                ViewBindings.findChildViewById<TextView>(view, i26)
                                                                                                            if (textView7 != null) {
                                                                                                                val i27 = R.id.txtLoanTenure
                                                                                                                val textView8 =
                                                                                                                    ViewBindings.findChildViewById<TextView>(view, i27)
                                                                                                                if (textView8 != null) {
                                                                                                                    // This id must match the layout exactly as written
                                                                                                                    // here. The OVERDUE branch writes overDueCharges
                                                                                                                    // into the view it finds.
                                                                                                                    val i28 = R.id.txtOverdueIntersetAmountText
                                                                                                                    val textView9 =
                                                                                                                        ViewBindings.findChildViewById<TextView>(view, i28)
                                                                                                                    if (textView9 != null) {
                                                                                                                        val i29 = R.id.txtRepaymentAmount
                                                                                                                        val textView10 =
                                                                                                                            ViewBindings.findChildViewById<TextView>(view, i29)
                                                                                                                        if (textView10 != null) {
                                                                                                                            val i30 = R.id.txtRepaymentDate
                                                                                                                            val textView11 =
                                                                                                                                ViewBindings.findChildViewById<TextView>(view, i30)
                                                                                                                            if (textView11 != null) {
                                                                                                                                // Reached only when all 30 lookups succeeded. root
                                                                                                                                // fills both the first and fifth arguments, so two
                                                                                                                                // of the binding's properties refer to the same
                                                                                                                                // ConstraintLayout. The other 23 arguments are the
                                                                                                                                // kept locals in lookup order.
                                                                                                                                this.binding =
                                                                                                                                    LoanBinding(
                                                                                                                                        root,
                                                                                                                                        imageButton,
                                                                                                                                        materialButton,
                                                                                                                                        linearLayout,
                                                                                                                                        root,
                                                                                                                                        relativeLayout,
                                                                                                                                        relativeLayout2,
                                                                                                                                        relativeLayout3,
                                                                                                                                        relativeLayout4,
                                                                                                                                        relativeLayout5,
                                                                                                                                        relativeLayout6,
                                                                                                                                        relativeLayout7,
                                                                                                                                        relativeLayout8,
                                                                                                                                        relativeLayout9,
                                                                                                                                        textView,
                                                                                                                                        textView2,
                                                                                                                                        textView3,
                                                                                                                                        textView4,
                                                                                                                                        textView5,
                                                                                                                                        textView6,
                                                                                                                                        textView7,
                                                                                                                                        textView8,
                                                                                                                                        textView9,
                                                                                                                                        textView10,
                                                                                                                                        textView11
                                                                                                                                    )
                                                                                                                                // setContentView comes after binding is assigned and
                                                                                                                                // before the insets listener, back callback,
                                                                                                                                // observers and data binding. Every one of those
                                                                                                                                // later steps can therefore reach binding.
                                                                                                                                setContentView(root)
                                                                                                                                ViewCompatState.animators
                                                                                                                                // RepaymentInsetsListener(this) becomes
                                                                                                                                // binding.mainContainer's insets listener, and a
                                                                                                                                // view keeps only one such listener at a time. A
                                                                                                                                // separate RepaymentInsetsListener instance also
                                                                                                                                // serves as the activity result callback at the end
                                                                                                                                // of onCreate.
                                                                                                                                ViewCompatHelper.setOnApplyWindowInsetsListener(
                                                                                                                                    binding.mainContainer,
                                                                                                                                    RepaymentInsetsListener(this)
                                                                                                                                )
                                                                                                                                // BackPressHelper.addCallback receives the
                                                                                                                                // activity's OnBackPressedDispatcher, this activity
                                                                                                                                // and RepaymentSummaryHandler(this, 0). The same
                                                                                                                                // handler class, with indices 1 through 4, also
                                                                                                                                // backs the four LiveData observers below.
                                                                                                                                BackPressHelper.addCallback(
                                                                                                                                    onBackPressedDispatcher,
                                                                                                                                    this,
                                                                                                                                    RepaymentSummaryHandler(this, 0)
                                                                                                                                )
                                                                                                                                // Each call builds a fresh PreferenceStore(this,
                                                                                                                                // 16). Only the "xcc-auth" result is kept, in
                                                                                                                                // authToken.
                                                                                                                                authToken = PreferenceStore(this, 16).getString("xcc-auth")
                                                                                                                                PreferenceStore(this, 16).getString("google_advertising_id")
                                                                                                                                // Must be assigned before onDestroy can run, because
                                                                                                                                // onDestroy calls isShowing on it without any
                                                                                                                                // initialization check.
                                                                                                                                loadingDialog =
                                                                                                                                    LoadingDialog(this)
                                                                                                                                // Because the activity is the LifecycleOwner, each
                                                                                                                                // handler runs only while the activity is at least
                                                                                                                                // STARTED. The observer is removed at DESTROYED, and
                                                                                                                                // on becoming active it receives the latest value
                                                                                                                                // the LiveData already holds. Each of the four
                                                                                                                                // observers wraps a RepaymentSummaryHandler with its
                                                                                                                                // own index, 1 through 4, through that handler's
                                                                                                                                // invoke.
                                                                                                                                viewModel.getPayInResponse.observe(
                                                                                                                                    this,
                                                                                                                                    Observer<Any?>(RepaymentSummaryHandler(this, 1)::invoke)
                                                                                                                                )
                                                                                                                                // getUpdateCustomerWorkFlowResponse and
                                                                                                                                // getUpdateErrorMessageResponse are called as
                                                                                                                                // functions, while getPayInResponse and
                                                                                                                                // getStateResponse are read as properties. All four
                                                                                                                                // streams are observed the same way.
                                                                                                                                viewModel.getUpdateCustomerWorkFlowResponse().observe(
                                                                                                                                    this,
                                                                                                                                    Observer<Any?>(RepaymentSummaryHandler(this, 2)::invoke)
                                                                                                                                )
                                                                                                                                viewModel.getStateResponse.observe(
                                                                                                                                    this,
                                                                                                                                    Observer<Any?>(RepaymentSummaryHandler(this, 3)::invoke)
                                                                                                                                )
                                                                                                                                // The error-message stream gets handler index 4. All
                                                                                                                                // four observers share one lifecycle owner, so they
                                                                                                                                // stop together when the activity is destroyed.
                                                                                                                                viewModel.getUpdateErrorMessageResponse().observe(
                                                                                                                                    this,
                                                                                                                                    Observer<Any?>(RepaymentSummaryHandler(this, 4)::invoke)
                                                                                                                                )
                                                                                                                                // The !! throws NullPointerException if the window
                                                                                                                                // has no view with this id. The inflated layout was
                                                                                                                                // already required to contain one by the earlier
                                                                                                                                // presence check.
                                                                                                                                recyclerView =
                                                                                                                                    findViewById<RecyclerView>(R.id.recyclerView)!!
                                                                                                                                // Vertical and not reversed, so payment rows run top
                                                                                                                                // to bottom in list order, with position 1 first.
                                                                                                                                recyclerView.layoutManager =
                                                                                                                                    LinearLayoutManager(
                                                                                                                                        this,
                                                                                                                                        RecyclerView.VERTICAL,
                                                                                                                                        false
                                                                                                                                    )
                                                                                                                                // getParcelableExtra returns null when the intent
                                                                                                                                // has no "loan_data" extra. In that case the detail
                                                                                                                                // block below is skipped, the rows keep their layout
                                                                                                                                // state, the schedule list ends empty and hidden,
                                                                                                                                // and the pay button's handler receives null.
                                                                                                                                val loanData: LoanRepaymentModel? =
                                                                                                                                    intent.getParcelableExtra<LoanRepaymentModel>(
                                                                                                                                        "loan_data"
                                                                                                                                    )
                                                                                                                                // loanDetails is null either when loanData is null
                                                                                                                                // or when the model has no loanDetails. In the
                                                                                                                                // second case the block below still runs: every
                                                                                                                                // bindVisibility call gets null and hides its row,
                                                                                                                                // the amounts read "₹0", and the status falls to the
                                                                                                                                // last branch.
                                                                                                                                val loanDetails =
                                                                                                                                    if (loanData != null) {
                                                                                                                                        loanData.loanDetails
                                                                                                                                    } else {
                                                                                                                                        null
                                                                                                                                    }
                                                                                                                                if (loanData != null) {
                                                                                                                                    // Visibility is decided before the texts are
                                                                                                                                    // written, and the text writes further down do not
                                                                                                                                    // check it. A hidden row can therefore still hold
                                                                                                                                    // "₹0" or empty text.
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relLoanId,
                                                                                                                                        loanDetails?.loanAccountNumber
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relLoanStatus,
                                                                                                                                        loanDetails?.loanTimelineStatus
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relLoanTenure,
                                                                                                                                        loanDetails?.loanTenureInDays
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relLoanAmount,
                                                                                                                                        loanDetails?.principalLoanAmount
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relInterestAmount,
                                                                                                                                        loanDetails?.totalInterestAmount
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relRepaymentAmount,
                                                                                                                                        loanDetails?.repaymentAmount
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.relRepaymentDate,
                                                                                                                                        loanDetails?.emiDueDate
                                                                                                                                    )
                                                                                                                                    // The value view and its label both take
                                                                                                                                    // emiDueAmount, so they appear and disappear as a
                                                                                                                                    // pair.
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.tvApprovedLimit,
                                                                                                                                        loanDetails?.emiDueAmount
                                                                                                                                    )
                                                                                                                                    bindVisibility(
                                                                                                                                        binding.tvApprovedLimitLabel,
                                                                                                                                        loanDetails?.emiDueAmount
                                                                                                                                    )
                                                                                                                                    // Only a nonzero amount replaces the text. With a
                                                                                                                                    // Double amount such as 2500.0, the text becomes
                                                                                                                                    // "₹2500.0", because Double.toString keeps the ".0".
                                                                                                                                    // With null or zero, the view keeps its layout text,
                                                                                                                                    // but the two bindVisibility calls above have
                                                                                                                                    // already hidden it.
                                                                                                                                    if ((loanDetails?.emiDueAmount
                                                                                                                                            ?: 0.0) != 0.0
                                                                                                                                    ) {
                                                                                                                                        binding.tvApprovedLimit.text =
                                                                                                                                            "₹" + loanDetails?.emiDueAmount.toString()
                                                                                                                                    }
                                                                                                                                    // Raw values go straight in, so a null field clears
                                                                                                                                    // the text, since TextView shows an empty string for
                                                                                                                                    // null.
                                                                                                                                    binding.txtLoanId.text =
                                                                                                                                        loanDetails?.loanAccountNumber
                                                                                                                                    // txtLoanStatus gets the raw status string here. Its
                                                                                                                                    // background or text color is set later by the
                                                                                                                                    // status branch, which matches on the same value.
                                                                                                                                    binding.txtLoanStatus.text =
                                                                                                                                        loanDetails?.loanTimelineStatus
                                                                                                                                    binding.txtLoanTenure.text =
                                                                                                                                        loanDetails?.loanTenureInDays
                                                                                                                                    // The elvis turns a null amount into 0, so a missing
                                                                                                                                    // principal shows "₹0". A present value uses its own
                                                                                                                                    // toString, with no grouping or rounding, so a
                                                                                                                                    // Double of 150000.0 shows as "₹150000.0". The
                                                                                                                                    // repayment amount below follows the same rule.
                                                                                                                                    binding.txtAmountDisbursed.text =
                                                                                                                                        (loanDetails?.principalLoanAmount
                                                                                                                                            ?: 0).toString()
                                                                                                                                            .let { "₹$it" }
                                                                                                                                    binding.txtRepaymentAmount.text =
                                                                                                                                        (loanDetails?.repaymentAmount
                                                                                                                                            ?: 0).toString()
                                                                                                                                            .let { "₹$it" }
                                                                                                                                    val loanDetails2 =
                                                                                                                                        loanData.loanDetails
                                                                                                                                    // The due date must be year-month-day with dashes
                                                                                                                                    // and is rewritten as day-month-year, both using
                                                                                                                                    // default-locale formats. parse reads from the start
                                                                                                                                    // and ignores trailing text, so a value with a time
                                                                                                                                    // after the date still works. SimpleDateFormat is
                                                                                                                                    // lenient by default, so an out-of-range month rolls
                                                                                                                                    // into the next year. Text that does not begin with
                                                                                                                                    // that pattern makes parse throw ParseException, and
                                                                                                                                    // nothing here catches it.
                                                                                                                                    val emiDueDate =
                                                                                                                                        loanDetails2?.emiDueDate
                                                                                                                                    val formattedDate: String? =
                                                                                                                                        emiDueDate?.let {
                                                                                                                                            val date =
                                                                                                                                                SimpleDateFormat(
                                                                                                                                                    "yyyy-MM-dd",
                                                                                                                                                    Locale.getDefault()
                                                                                                                                                ).parse(
                                                                                                                                                    emiDueDate
                                                                                                                                                )
                                                                                                                                            SimpleDateFormat(
                                                                                                                                                "dd-MM-yyyy",
                                                                                                                                                Locale.getDefault()
                                                                                                                                            ).format(
                                                                                                                                                date
                                                                                                                                            )
                                                                                                                                        }
                                                                                                                                    // A null emiDueDate leaves formattedDate null
                                                                                                                                    // through the safe call, and the repayment date view
                                                                                                                                    // then shows empty text.
                                                                                                                                    binding.txtRepaymentDate.text =
                                                                                                                                        formattedDate
                                                                                                                                    // totalInterestAmount also controls
                                                                                                                                    // relInterestAmount's visibility above. A zero
                                                                                                                                    // interest is therefore written as "₹0" into a row
                                                                                                                                    // that is already hidden.
                                                                                                                                    binding.txtAmountInterest.text =
                                                                                                                                        (loanDetails?.totalInterestAmount
                                                                                                                                            ?: 0).toString()
                                                                                                                                            .let { "₹$it" }
                                                                                                                                    // Status matching is exact and case sensitive. Only
                                                                                                                                    // "ACTIVE" and "OVERDUE" get their own styling.
                                                                                                                                    // Every other value, including null or "active" in
                                                                                                                                    // lower case, goes to the last branch, which only
                                                                                                                                    // turns the status text green.
                                                                                                                                    if (loanData.loanDetails?.loanTimelineStatus == "ACTIVE") {
                                                                                                                                        // ACTIVE hides both overdue rows outright, without
                                                                                                                                        // looking at their amounts. It also sets the green
                                                                                                                                        // chip background and a light_blue tint on the pay
                                                                                                                                        // button.
                                                                                                                                        binding.relLatePaymentFees.visibility =
                                                                                                                                            View.GONE
                                                                                                                                        binding.relOverdueInterestAmount.visibility =
                                                                                                                                            View.GONE
                                                                                                                                        binding.txtLoanStatus.background =
                                                                                                                                            this.resources.getDrawable(
                                                                                                                                                R.drawable.green_chip
                                                                                                                                            )
                                                                                                                                        binding.btnMakePayment.backgroundTintList =
                                                                                                                                            CoroutineLauncher.getColorStateList(
                                                                                                                                                this,
                                                                                                                                                R.color.light_blue
                                                                                                                                            )
                                                                                                                                    } else {
                                                                                                                                        // OVERDUE sets the red chip, shows and fills both
                                                                                                                                        // charge rows, and tints the pay button red.
                                                                                                                                        if (loanData.loanDetails?.loanTimelineStatus == "OVERDUE") {
                                                                                                                                            binding.txtLoanStatus.background =
                                                                                                                                                this.resources.getDrawable(
                                                                                                                                                    R.drawable.red_chip
                                                                                                                                                )
                                                                                                                                            // Both overdue rows are first made visible, then
                                                                                                                                            // passed to bindVisibility below, which has the
                                                                                                                                            // final say. For example, with overDueCharges null
                                                                                                                                            // and lateFees 150, the overdue interest row ends
                                                                                                                                            // GONE showing "₹0", while the late fee row stays
                                                                                                                                            // VISIBLE showing "₹150".
                                                                                                                                            binding.relLatePaymentFees.visibility =
                                                                                                                                                View.VISIBLE
                                                                                                                                            binding.relOverdueInterestAmount.visibility =
                                                                                                                                                View.VISIBLE
                                                                                                                                            // overDueCharges and lateFees use the same rule as
                                                                                                                                            // the other amounts: a null value becomes "₹0", and
                                                                                                                                            // a present value is "₹" followed by its toString.
                                                                                                                                            binding.txtOverdueIntersetAmountText.text =
                                                                                                                                                (loanDetails?.overDueCharges
                                                                                                                                                    ?: 0).toString()
                                                                                                                                                    .let {
                                                                                                                                                        "₹$it"
                                                                                                                                                    }
                                                                                                                                            binding.txtLatePaymentFee.text =
                                                                                                                                                (loanDetails?.lateFees
                                                                                                                                                    ?: 0).toString()
                                                                                                                                                    .let {
                                                                                                                                                        "₹$it"
                                                                                                                                                    }
                                                                                                                                            bindVisibility(
                                                                                                                                                binding.relOverdueInterestAmount,
                                                                                                                                                loanDetails?.overDueCharges
                                                                                                                                            )
                                                                                                                                            bindVisibility(
                                                                                                                                                binding.relLatePaymentFees,
                                                                                                                                                loanDetails?.lateFees
                                                                                                                                            )
                                                                                                                                            // The pay button tint tracks status: red here,
                                                                                                                                            // light_blue for ACTIVE, and the layout's own tint
                                                                                                                                            // in the last branch.
                                                                                                                                            binding.btnMakePayment.backgroundTintList =
                                                                                                                                                CoroutineLauncher.getColorStateList(
                                                                                                                                                    this,
                                                                                                                                                    R.color.red
                                                                                                                                                )
                                                                                                                                        } else {
                                                                                                                                            // This branch changes only the text color. The chip
                                                                                                                                            // background, the button tint and the visibility of
                                                                                                                                            // the two overdue rows stay as the layout set them.
                                                                                                                                            binding.txtLoanStatus.setTextColor(
                                                                                                                                                this.getColor(
                                                                                                                                                    R.color.green
                                                                                                                                                )
                                                                                                                                            )
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                                // Read again through loanData?., so a missing extra
                                                                                                                                // or missing loanDetails gives null here and an
                                                                                                                                // empty list below.
                                                                                                                                val dueResponse =
                                                                                                                                    loanData?.loanDetails?.dueResponse
                                                                                                                                val paymentItems: List<PaymentItem>
                                                                                                                                if (dueResponse != null) {
                                                                                                                                    // Sized to dueResponse.size up front, so one
                                                                                                                                    // PaymentItem per due entry fits without regrowing.
                                                                                                                                    // paymentItems refers to this same list while it is
                                                                                                                                    // being filled.
                                                                                                                                    val arrayList = ArrayList<PaymentItem>(
                                                                                                                                        dueResponse.size
                                                                                                                                    )
                                                                                                                                    paymentItems = arrayList
                                                                                                                                    // index and position give 1-based numbering. The
                                                                                                                                    // first entry gets position 1, the second 2, and so
                                                                                                                                    // on, because index takes the previous position at
                                                                                                                                    // the end of each pass. The index < 0 test fires
                                                                                                                                    // only after the count wraps past Int.MAX_VALUE and
                                                                                                                                    // turns negative.
                                                                                                                                    var index = 0
                                                                                                                                    for (dueDateInstance in dueResponse) {
                                                                                                                                        val position: Int = index + 1
                                                                                                                                        if (index < 0) {
                                                                                                                                            throw ArithmeticException("Index overflow has happened.")
                                                                                                                                        }
                                                                                                                                        val dueDate: String? =
                                                                                                                                            dueDateInstance.dueDate
                                                                                                                                        // Same reformatting as the EMI due date, with the
                                                                                                                                        // same ParseException for text that does not start
                                                                                                                                        // with a year-month-day value. A null dueDate gives
                                                                                                                                        // an empty date cell rather than null.
                                                                                                                                        val formattedDueDate: String = if (dueDate != null) {
                                                                                                                                            val date =
                                                                                                                                                SimpleDateFormat(
                                                                                                                                                    "yyyy-MM-dd",
                                                                                                                                                    Locale.getDefault()
                                                                                                                                                ).parse(
                                                                                                                                                    dueDate
                                                                                                                                                )
                                                                                                                                            SimpleDateFormat(
                                                                                                                                                "dd-MM-yyyy",
                                                                                                                                                Locale.getDefault()
                                                                                                                                            ).format(
                                                                                                                                                date
                                                                                                                                            )
                                                                                                                                        } else {
                                                                                                                                            ""
                                                                                                                                        }
                                                                                                                                        // A null amount becomes 0 and shows as "₹0". A null
                                                                                                                                        // status becomes an empty string. As a result, each
                                                                                                                                        // PaymentItem receives a non-null date string,
                                                                                                                                        // amount text and status.
                                                                                                                                        val amount =
                                                                                                                                            dueDateInstance.amount
                                                                                                                                                ?: 0
                                                                                                                                        val status =
                                                                                                                                            dueDateInstance.status
                                                                                                                                                ?: ""
                                                                                                                                        arrayList.add(
                                                                                                                                            PaymentItem(
                                                                                                                                                position,
                                                                                                                                                formattedDueDate,
                                                                                                                                                amount.toString()
                                                                                                                                                    .let { "₹$it" },
                                                                                                                                                status
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        index = position
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    paymentItems = emptyList()
                                                                                                                                }
                                                                                                                                // The adapter gets the finished list and the
                                                                                                                                // constant 1. The list is complete before
                                                                                                                                // construction, and onCreate builds only one
                                                                                                                                // adapter, so no change notifications are sent.
                                                                                                                                adapter =
                                                                                                                                    PaymentScheduleAdapter(
                                                                                                                                        paymentItems,
                                                                                                                                        1
                                                                                                                                    )
                                                                                                                                recyclerView.adapter =
                                                                                                                                    adapter
                                                                                                                                // A missing extra, missing loanDetails, a null
                                                                                                                                // dueResponse and an empty dueResponse all give an
                                                                                                                                // empty list, and each of these hides the whole
                                                                                                                                // linList section.
                                                                                                                                if (paymentItems.isEmpty()) {
                                                                                                                                    binding.linList.visibility =
                                                                                                                                        View.GONE
                                                                                                                                } else {
                                                                                                                                    binding.linList.visibility =
                                                                                                                                        View.VISIBLE
                                                                                                                                }
                                                                                                                                // ClickHandler2 gets the constant 2, loanData and
                                                                                                                                // this activity. loanData is null here when the
                                                                                                                                // intent had no "loan_data" extra, so the handler
                                                                                                                                // receives exactly what the intent carried.
                                                                                                                                binding.btnMakePayment.setOnClickListener(
                                                                                                                                    ClickHandler2(
                                                                                                                                        2,
                                                                                                                                        loanData,
                                                                                                                                        this
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                // registerForActivityResult must run before the
                                                                                                                                // activity reaches STARTED, which onCreate
                                                                                                                                // satisfies. Registering later in the lifecycle
                                                                                                                                // makes AndroidX throw IllegalStateException.
                                                                                                                                // Results go to this RepaymentInsetsListener
                                                                                                                                // instance, not to a method of the activity.
                                                                                                                                activityResultLauncher =
                                                                                                                                    registerForActivityResult(
                                                                                                                                        ActivityResultContracts.StartActivityForResult(),
                                                                                                                                        RepaymentInsetsListener(
                                                                                                                                            this
                                                                                                                                        )
                                                                                                                                    )
                                                                                                                                // Normal exit. Every throw that follows runs only
                                                                                                                                // when exactly one lookup in the chain returned
                                                                                                                                // null, the first gap in order.
                                                                                                                                return
                                                                                                                            }
                                                                                                                            // Each failure message carries the full resource
                                                                                                                            // name from getResourceName, in package:type/entry
                                                                                                                            // form. For this id that reads "Missing required
                                                                                                                            // view with ID: com.calletor:id/txtRepaymentDate". The
                                                                                                                            // deepest check throws here, and each enclosing
                                                                                                                            // level throws for its own id when its lookup
                                                                                                                            // returned null.
                                                                                                                            throw NullPointerException(
                                                                                                                                "Missing required view with ID: ".plus(
                                                                                                                                    view.getResources()
                                                                                                                                        .getResourceName(
                                                                                                                                            i30
                                                                                                                                        )
                                                                                                                                )
                                                                                                                            )
                                                                                                                        }
                                                                                                                        // txtRepaymentAmount was missing. Every earlier id
                                                                                                                        // matched, and txtRepaymentDate was never looked up.
                                                                                                                        throw NullPointerException(
                                                                                                                            "Missing required view with ID: ".plus(
                                                                                                                                view.getResources()
                                                                                                                                    .getResourceName(
                                                                                                                                        i29
                                                                                                                                    )
                                                                                                                            )
                                                                                                                        )
                                                                                                                    }
                                                                                                                    // txtOverdueIntersetAmountText was missing. This
                                                                                                                    // stops onCreate even when the loan would never take
                                                                                                                    // the OVERDUE branch that fills it.
                                                                                                                    throw NullPointerException(
                                                                                                                        "Missing required view with ID: ".plus(
                                                                                                                            view.getResources()
                                                                                                                                .getResourceName(
                                                                                                                                    i28
                                                                                                                                )
                                                                                                                        )
                                                                                                                    )
                                                                                                                }
                                                                                                                throw NullPointerException(
                                                                                                                    "Missing required view with ID: ".plus(
                                                                                                                        view.getResources()
                                                                                                                            .getResourceName(
                                                                                                                                i27
                                                                                                                            )
                                                                                                                    )
                                                                                                                )
                                                                                                            }
                                                                                                            throw NullPointerException(
                                                                                                                "Missing required view with ID: ".plus(
                                                                                                                    view.getResources()
                                                                                                                        .getResourceName(
                                                                                                                            i26
                                                                                                                        )
                                                                                                                )
                                                                                                            )
                                                                                                        }
                                                                                                        // txtLoanId was missing. Since the chain stops at
                                                                                                        // the first gap, a layout lacking both this id and
                                                                                                        // txtRepaymentDate reports only txtLoanId.
                                                                                                        throw NullPointerException(
                                                                                                            "Missing required view with ID: ".plus(
                                                                                                                view.getResources()
                                                                                                                    .getResourceName(
                                                                                                                        i25
                                                                                                                    )
                                                                                                            )
                                                                                                        )
                                                                                                    }
                                                                                                    throw NullPointerException(
                                                                                                        "Missing required view with ID: ".plus(
                                                                                                            view.getResources()
                                                                                                                .getResourceName(
                                                                                                                    i24
                                                                                                                )
                                                                                                        )
                                                                                                    )
                                                                                                }
                                                                                                throw NullPointerException(
                                                                                                    "Missing required view with ID: ".plus(
                                                                                                        view.getResources()
                                                                                                            .getResourceName(
                                                                                                                i23
                                                                                                            )
                                                                                                    )
                                                                                                )
                                                                                            }
                                                                                            throw NullPointerException(
                                                                                                "Missing required view with ID: ".plus(
                                                                                                    view.getResources()
                                                                                                        .getResourceName(
                                                                                                            i22
                                                                                                        )
                                                                                                )
                                                                                            )
                                                                                        }
                                                                                        throw NullPointerException(
                                                                                            "Missing required view with ID: ".plus(
                                                                                                view.getResources()
                                                                                                    .getResourceName(
                                                                                                        i21
                                                                                                    )
                                                                                            )
                                                                                        )
                                                                                    }
                                                                                    throw NullPointerException(
                                                                                        "Missing required view with ID: ".plus(
                                                                                            view.getResources()
                                                                                                .getResourceName(
                                                                                                    i20
                                                                                                )
                                                                                        )
                                                                                    )
                                                                                }
                                                                                // topBackground was missing. It is a presence-only
                                                                                // id, yet it still fails the whole screen.
                                                                                throw NullPointerException(
                                                                                    "Missing required view with ID: ".plus(
                                                                                        view.getResources()
                                                                                            .getResourceName(
                                                                                                i19
                                                                                            )
                                                                                    )
                                                                                )
                                                                            }
                                                                            // java.lang.NullPointerException is the same class
                                                                            // that Kotlin's NullPointerException alias names, so
                                                                            // this throw behaves like its neighbours.
                                                                            throw java.lang.NullPointerException(
                                                                                "Missing required view with ID: ".plus(
                                                                                    view.getResources()
                                                                                        .getResourceName(
                                                                                            i18
                                                                                        )
                                                                                )
                                                                            )
                                                                        }
                                                                        throw NullPointerException(
                                                                            "Missing required view with ID: ".plus(
                                                                                view.getResources()
                                                                                    .getResourceName(
                                                                                        i17
                                                                                    )
                                                                            )
                                                                        )
                                                                    }
                                                                    throw NullPointerException(
                                                                        "Missing required view with ID: ".plus(
                                                                            view.getResources()
                                                                                .getResourceName(
                                                                                    i16
                                                                                )
                                                                        )
                                                                    )
                                                                }
                                                                throw NullPointerException(
                                                                    "Missing required view with ID: ".plus(
                                                                        view.getResources()
                                                                            .getResourceName(
                                                                                i15
                                                                            )
                                                                    )
                                                                )
                                                            }
                                                            throw NullPointerException(
                                                                "Missing required view with ID: ".plus(
                                                                    view.getResources()
                                                                        .getResourceName(
                                                                            i14
                                                                        )
                                                                )
                                                            )
                                                        }
                                                        throw NullPointerException(
                                                            "Missing required view with ID: ".plus(
                                                                view.getResources()
                                                                    .getResourceName(
                                                                        i13
                                                                    )
                                                            )
                                                        )
                                                    }
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            view.getResources()
                                                                .getResourceName(
                                                                    i12
                                                                )
                                                        )
                                                    )
                                                }
                                                throw NullPointerException(
                                                    "Missing required view with ID: ".plus(
                                                        view.getResources()
                                                            .getResourceName(
                                                                i11
                                                            )
                                                    )
                                                )
                                            }
                                            throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                    view.getResources()
                                                        .getResourceName(
                                                            i10
                                                        )
                                                )
                                            )
                                        }
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                view.getResources()
                                                    .getResourceName(
                                                        i9
                                                    )
                                            )
                                        )
                                    }
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            view.getResources()
                                                .getResourceName(
                                                    i8
                                                )
                                        )
                                    )
                                }
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        view.getResources()
                                            .getResourceName(
                                                i7
                                            )
                                    )
                                )
                            }
                            // recyclerView was missing. The root cast above has already succeeded
                            // by this point, so the failure is this NullPointerException rather
                            // than a ClassCastException.
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    view.getResources()
                                        .getResourceName(
                                            i6
                                        )
                                )
                            )
                        }
                        // loanCard was missing. The root cast has not run yet, so this
                        // NullPointerException is reported even if the layout root is not a
                        // ConstraintLayout.
                        throw java.lang.NullPointerException(
                            "Missing required view with ID: ".plus(
                                view.getResources()
                                    .getResourceName(
                                        i5
                                    )
                            )
                        )
                    }
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.getResources()
                                .getResourceName(
                                    i4
                                )
                        )
                    )
                }
                // cardPaymentSchedule was missing. Nothing reads the card, but its absence still
                // ends onCreate here.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.getResources()
                            .getResourceName(
                                i3
                            )
                    )
                )
            }
            // btnMakePayment was missing, and only btnBack had been found. If a layout lacked both
            // btnMakePayment and title, this message would name btnMakePayment, since the checks
            // stop at the first gap.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.getResources()
                        .getResourceName(
                            i2
                        )
                )
            )
        }
        // btnBack was missing, so no other id was checked. Only the edge-to-edge and status bar
        // steps have run, and no content view is set. binding stays unassigned, and the exception
        // leaves onCreate uncaught.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.getResources().getResourceName(i)
            )
        )
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        // Hides the view when the value is null, zero, blank or the text "null".
        @JvmStatic
        fun bindVisibility(view: View, value: Any?) {
            // Decides once and assigns once at the end. null goes straight to GONE. Numbers are
            // compared through their double value. Strings go through the blank, "null" and
            // numeric-zero tests in that order. Any other type counts as present.
            val visibility = if (value != null) {
                if (value is Number) {
                    if (value.toDouble() == 0.0) View.GONE else View.VISIBLE
                } else if (value is String) {
                    // Blankness is judged by StringUtils2.isBlank and tested first, so a blank
                    // string never reaches the "null" comparison or the numeric parse.
                    if (StringUtils2.isBlank(value)) {
                        View.GONE
                    } else if (value.equals("null", ignoreCase = true) ||
                        StringUtils2.toDoubleOrNull(value) == 0.0
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    // Values that are neither Number nor String are shown whatever they hold. A
                    // Boolean false therefore leaves the view VISIBLE.
                    View.VISIBLE
                }
            } else {
                // onCreate reaches this case for every call when loanDetails itself is null,
                // hiding every row it passes in.
                View.GONE
            }
            // Assigned on every call, overwriting any earlier visibility in either direction. In
            // the OVERDUE branch, this is what lets a zero or null charge hide a row that was just
            // set VISIBLE.
            view.visibility = visibility
        }
    }
}
