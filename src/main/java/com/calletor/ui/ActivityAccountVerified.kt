/*
 * Confirms a verified bank account by showing the bank name, IFSC and a masked account number, all
 * taken from intent extras. The "data" extra is held as an opaque string and passed on to
 * LoanAggrementActivity when the user continues. Back presses are consumed by an empty callback,
 * so the continue button is the only way forward. The activity finishes after launching the next
 * screen, so it is not left on the back stack.
 */
package com.calletor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.ActivitySuccessfullyVerifiedBinding

class ActivityAccountVerified : SecureBaseActivity() {
    lateinit var binding: ActivitySuccessfullyVerifiedBinding
    private var bankName: String? = null
    private var accountNumber: String? = null
    private var ifscCode: String? = null
    private var loanData: String? = null

   

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // Dark status bar icons, the opposite of the setting on the disbursal screen.
        windowInsetsController.isAppearanceLightStatusBars = true

        val view = layoutInflater.inflate(R.layout.activity_successfully_verified, null, false)

        // Every required child view must be present in the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val confirmAndVerifyBank = ViewBindings.findChildViewById<MaterialButton>(view, R.id.confirmAndVerifyBank)
            ?: missingView(R.id.confirmAndVerifyBank)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.detailsContainer) ?: missingView(R.id.detailsContainer)
        ViewBindings.findChildViewById<TextView>(view, R.id.lblAccountNumber) ?: missingView(R.id.lblAccountNumber)
        ViewBindings.findChildViewById<TextView>(view, R.id.lblBankName) ?: missingView(R.id.lblBankName)
        ViewBindings.findChildViewById<TextView>(view, R.id.lblIFSC) ?: missingView(R.id.lblIFSC)
        val layout = view as ConstraintLayout
        ViewBindings.findChildViewById<TextView>(view, R.id.tvApprovedLimit) ?: missingView(R.id.tvApprovedLimit)
        val tvApprovedLimitLabel = ViewBindings.findChildViewById<ImageView>(view, R.id.tvApprovedLimitLabel)
            ?: missingView(R.id.tvApprovedLimitLabel)
        val txtAccountNumber = ViewBindings.findChildViewById<TextView>(view, R.id.txtAccountNumber)
            ?: missingView(R.id.txtAccountNumber)
        val txtBankName =
            ViewBindings.findChildViewById<TextView>(view, R.id.txtBankName) ?: missingView(R.id.txtBankName)
        val txtIFSC = ViewBindings.findChildViewById<TextView>(view, R.id.txtIFSC) ?: missingView(R.id.txtIFSC)

        // The same ConstraintLayout is passed twice, as the root and as another binding field.
        binding = ActivitySuccessfullyVerifiedBinding(
            layout, confirmAndVerifyBank, layout, tvApprovedLimitLabel, txtAccountNumber, txtBankName, txtIFSC
        )

        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom,
            )
            insets
        }

        // Handle back press with OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this) {
        }
          // Stays null when the extra is absent, in which case nothing is forwarded on continue.
          loanData = intent.getStringExtra("data")

        bankName = intent.getStringExtra("bank_name")
        // Masked before display, for example "123456789" of length 9 becomes five asterisks
        // followed by "6789", while "1234" is shown unchanged and a missing number shows as empty
        // text.
        accountNumber = intent.getStringExtra("account_number")
        ifscCode = intent.getStringExtra("ifsc")
        

        // A missing extra sets the text to null, which leaves the view blank.
        binding.txtIFSC.text = ifscCode

        // Only numbers longer than four digits are masked down to their last four
        binding.txtAccountNumber.text = accountNumber?.takeIf { it.isNotEmpty() && it.length > 4 }?.let {
            "*".repeat(it.length - 4) + it.takeLast(4)
        } ?: accountNumber ?: ""


        binding.txtBankName.text = bankName

       
    }

    fun redirectToContinue(view: View) {
        // Disabling first stops repeated taps from launching the agreement screen twice.
        binding.confirmAndVerifyBank.isEnabled = false
        val intent = Intent(this, LoanAggrementActivity::class.java)
        loanData?.let { intent.putExtra("data", it) }
        startActivity(intent)
        // Finishing removes this screen, so back from the agreement screen skips it.
        finish()
        
    }

    /**
     * Overrides the SecureBaseActivity hook without calling super, so nothing runs when the app
     * becomes visible on this screen.
     */
    override fun onAppVisible() {
    }

}
