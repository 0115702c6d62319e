/*
 * Shows the loan disbursal summary: bank account, repayment date and amount. Each time the
 * activity resumes it shows a loading dialog and asks the view model for account details, using
 * the auth token read in onCreate. The LiveData observer closes the dialog and then either fills
 * the three text views or shows the error, sending the user through the unauthorized handler when
 * the message is exactly "Unauthorized". The button handler moves on to ActivityRepayment only
 * when the active network has validated internet access. Back presses are swallowed, so that
 * handler is the only way to leave this screen.
 */
package com.calletor.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.calletor.viewmodel.AccountDisburalViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.ActivityAmountDisbursalBinding
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.Resource
import com.calletor.models.DisbursalDetails
import com.alvatia.public_classes.Sign3Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityAccountDisbursal : Hilt_ActivityAccountDisbursal() {

    /**
     * Scoped to this activity by viewModels(), so the same instance and its LiveData are reused
     * across configuration changes.
     */
    private val viewModel: AccountDisburalViewModel by viewModels()
    
    /**
     * Created in onCreate, before onResume shows it and onDestroy dismisses it.
     */
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Read once in onCreate and reused on every resume, so it stays null when nothing is stored
     * under that key.
     */
    private var authToken:String?=null
    lateinit var binding: ActivityAmountDisbursalBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        enableEdgeToEdge()

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false

        // Inflated with no parent because its root becomes the whole content view below.
        val view = layoutInflater.inflate(R.layout.activity_amount_disbursal, null, false)

        // Every required child view must be present in the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnOkay = ViewBindings.findChildViewById<Button>(view, R.id.btnOkay) ?: missingView(R.id.btnOkay)
        // Views checked here but not assigned are only verified to exist and are not kept in the
        // binding.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cardContainer) ?: missingView(R.id.cardContainer)
        ViewBindings.findChildViewById<ImageView>(view, R.id.ivBack) ?: missingView(R.id.ivBack)
        ViewBindings.findChildViewById<ImageView>(view, R.id.ivTick) ?: missingView(R.id.ivTick)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layoutBankRow) ?: missingView(R.id.layoutBankRow)
        // The layout root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val layout = view as ConstraintLayout
        ViewBindings.findChildViewById<TextView>(view, R.id.tvAmountLabel) ?: missingView(R.id.tvAmountLabel)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvBankLabel) ?: missingView(R.id.tvBankLabel)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvLoanDisbursed) ?: missingView(R.id.tvLoanDisbursed)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvRepaymentLabel) ?: missingView(R.id.tvRepaymentLabel)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvSubtitle) ?: missingView(R.id.tvSubtitle)
        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle) ?: missingView(R.id.tvTitle)
        val txtBankAccount =
            ViewBindings.findChildViewById<TextView>(view, R.id.txtBankAccount) ?: missingView(R.id.txtBankAccount)
        val txtLoanAmount =
            ViewBindings.findChildViewById<TextView>(view, R.id.txtLoanAmount) ?: missingView(R.id.txtLoanAmount)
        val txtRepaymentDate =
            ViewBindings.findChildViewById<TextView>(view, R.id.txtRepaymentDate) ?: missingView(R.id.txtRepaymentDate)

        binding = ActivityAmountDisbursalBinding(
            layout, btnOkay, layout, tvTitle, txtBankAccount, txtLoanAmount, txtRepaymentDate
        )
        setContentView(binding.root)

        // Apply edge-to-edge window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom padding follow the system bars, leaving side padding unchanged;
            // the insets are returned so children still receive them.
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        // The same key and store arguments are used again when handling an unauthorized error.
        authToken= PreferenceStore(this, 16).getString("xcc-auth")

        loadingDialog=LoadingDialog(this)

        // Bound to this activity's lifecycle, so results are delivered only while it is at least
        // started.
        viewModel.loanDisbursalResponse.observe(this){ respone->
            when(respone){
                is Resource.Error -> {
                    loadingDialog.dismiss()
                   // The toast is shown for every error, including the unauthorized case handled
                   // next.
                   Sign3Utils.toast(this,respone.message.toString())
                    if (respone.message== "Unauthorized"){
                        Sign3Utils.handleUnauthorized(this,PreferenceStore(this, 16))
                    }
                }
                is Resource.Success<*> -> {
                    loadingDialog.dismiss()
                    (respone.data as? DisbursalDetails).let {
                        // Only the last four characters are shown, for example "123456789012"
                        // becomes "9012".
                        binding.txtBankAccount.text=it?.accountNumber?.takeLast(4)
                        binding.txtRepaymentDate.text=it?.repaymentDate
                        binding.txtLoanAmount.text="₹ ${it?.loanAmount}"
                    }
                }
            }
        }

        // An empty enabled callback consumes the back press, so the system back action does
        // nothing here.
        onBackPressedDispatcher.addCallback(this) {
        }

    }

    /**
     * Proceeds only when the active network reports both INTERNET and VALIDATED. A missing network
     * and an unusable one show the same snackbar.
     */
    fun onClickTryAgain(view: View) {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork

        if (network != null) {
            val connectivityNetscreen =
                connectivityManager.getNetworkCapabilities(network)
            if (connectivityNetscreen != null && connectivityNetscreen.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                ) && connectivityNetscreen.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
            ) {
                // Disabling the button stops further taps from starting a second ActivityRepayment
                // before this activity closes.
                binding.btnOkay.isEnabled = false
                startActivity(Intent(this, ActivityRepayment::class.java))
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so back cannot return to them.
                finishAffinity()
            } else {
                Snackbar.make(
                    binding.root,
                    resources.getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        } else {
            Snackbar.make(
                binding.root,
                resources.getString(R.string.no_internet_connection),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog if the activity is destroyed while a request is still pending.
        loadingDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Shown before every fetch; the observer dismisses it on both success and error.
        loadingDialog.show()
        viewModel.getAccountDetails(authToken.toString())
    }

}
