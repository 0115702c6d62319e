/*
 * Shows the repayment options passed in the launching intent, lets the customer pick one, asks for
 * a pay-in for it, and hands the returned access key to the payment kit. Tapping an adapter row
 * stores that row in chosenOption. Pay Now shows the loading dialog and sends the stored auth
 * token, with the option's type and amount, through the view model. The view model's payInResponse
 * LiveData feeds handlePayInResponse, which dismisses the loader and then either launches the kit
 * through resultLauncher or shows an error dialog. navigateToResult opens a success or failure
 * screen filled from a JSON object and closes this one.
 */
package com.calletor.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calletor.R
import com.calletor.databinding.ActivityRepaymentPaymentOptionsBinding
import com.alvatia.public_classes.Resource
import com.calletor.viewmodel.RepaymentPaymentOptionsViewModel
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.OtpErrorDialogFragment
import com.alvatia.public_classes.PaymentOptionsAdapter
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RepaymentOptionsListener
import com.alvatia.public_classes.SuccessState
import com.calletor.models.PayInRequest
import com.calletor.models.PaymentOptions
import com.calletor.models.PayInResponseModel
import com.easebuzz.payment.kit.PWECouponsActivity
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

@AndroidEntryPoint
class ActivityRepaymentPaymentOptions : Hilt_ActivityRepaymentPaymentOptions() {
    private val viewModel: RepaymentPaymentOptionsViewModel by viewModels<RepaymentPaymentOptionsViewModel>()

    lateinit var binding: ActivityRepaymentPaymentOptionsBinding
    lateinit var loadingDialog: LoadingDialog
    /**
     * The adapter's selection callback is the only place in this class that sets chosenOption, so
     * the last row tapped is the one paid for.
     */
    private val optionsAdapter by lazy { PaymentOptionsAdapter { chosenOption = it } }
    /** The option the customer chose from those handed in as payment_options; the pay-in is for it. */
    var chosenOption: PaymentOptions? = null
    /**
     * Assigned in onCreate, before the activity starts, because activity result registration has
     * to happen then; the kit's answer goes to the RepaymentOptionsListener built with this
     * activity.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = ActivityRepaymentPaymentOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        // Edge-to-edge drawing lets content run under the system bars, so the root is padded by
        // their sizes. The insets are returned unchanged so they still pass on.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
        // Back behaves the same as the layout's back button and simply finishes this screen.
        onBackPressedDispatcher.addCallback(this@ActivityRepaymentPaymentOptions) {
            finish()
        }

        loadingDialog = LoadingDialog(this)
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RepaymentOptionsListener(this))



        binding.rvPaymentOptions.layoutManager=LinearLayoutManager(this)
        binding.rvPaymentOptions.adapter=optionsAdapter
        // A missing payment_options extra becomes an empty list, so the screen shows no rows
        // instead of failing.
        optionsAdapter.setItems(intent.getParcelableArrayListExtra<PaymentOptions>("payment_options").orEmpty())

        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnPayNow.setOnClickListener {
            loadingDialog.showLoading()
            // If no row was tapped, the request carries a null type and a null amount. A missing
            // auth token is sent as an empty string.
            viewModel.initiatePayment(PreferenceStore(this, 16).getString("xcc-auth").orEmpty(), PayInRequest(chosenOption?.type, chosenOption?.amount))
        }

        // Observed with this activity as owner, so responses arrive only while it is started.
        viewModel.payInResponse.observe(this, ::handlePayInResponse)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A loader still showing is dismissed so it does not outlive the window, and its dismiss
        // listener is dropped.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
            loadingDialog.setOnDismissListener(null)
        }
    }

    private fun handlePayInResponse(response: ApiResult<*>) {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        // ErrorState shows a generic message. Any result that is neither an error nor a success
        // only dismisses the loader.
        if (response is ErrorState) {
            showOtpErrorDialog(getString(R.string.oops_something_went_wrong))
        } else if (response is SuccessState<*>) {
            // Code 0 hands the pay-in's access key to the payment kit, whose answer comes back
            // through resultLauncher; any other code shows the server's message.
            val payIn = (response.value as Any?) as PayInResponseModel
            if (payIn.responseCode == 0) {
                // pay_mode is always production. The access key is the response's data field,
                // which is null when the response body is absent.
                resultLauncher.launch(Intent(this, PWECouponsActivity::class.java)
                    .putExtra("access_key", payIn.response?.data).putExtra("pay_mode", "production"))
            } else {
                showOtpErrorDialog(payIn.responseMessage ?: getString(R.string.oops_something_went_wrong))
            }
        }
    }

    /**
     * Every error reuses the OTP error dialog with a generic title, no attempts count and attempt
     * 1. Its callback is empty, so closing the dialog leaves the user on this screen.
     */
    fun showOtpErrorDialog(message: String) {
        val title = getString(R.string.oops_something_went_wrong)
        val dialog = OtpErrorDialogFragment().apply {
            arguments = bundleOf(
                "attemptsLeft" to null,
                "message" to message,
                "messageTitle" to title,
                "currentAttempt" to 1
            )
            callback = {

            }
        }
        dialog.show(supportFragmentManager, "OtpErrorDialog")
    }

    /**
     * Picks the success or failure screen from isSuccess and copies four JSON fields into it.
     * optString gives an empty string for a missing key, so each extra is always set. Finishing
     * removes this screen from the back stack.
     */
    fun navigateToResult(isSuccess: Boolean, json: JSONObject) {
        Intent(
            this, if (isSuccess) ActivityPaymentSuccess::class.java else ActivityPaymentFailure::class.java
        ).apply {
            putExtra("amount", json.optString("net_amount_debit"))
            putExtra("easepayid", json.optString("easepayid"))
            putExtra("time", json.optString("addedon"))
            putExtra("error_Message", json.optString("error_Message"))
            startActivity(this)
            finish()
        }
    }
}
