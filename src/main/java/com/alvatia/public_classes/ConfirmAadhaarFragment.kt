/*
 * Shows the KYC details passed in as a JSON argument, with the Aadhaar number masked, and sends
 * the user's confirmation or denial to the view model. onCreate reads the auth token and parses
 * the KYC data. onViewCreated fills the views and wires the observers and buttons, and
 * onDestroyView drops the binding. Each of the three view model responses goes to a
 * TimeoutResponseHandler built with its own code. The unmasked number is kept in aadhaarValue for
 * the request, while only the masked form is displayed.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.calletor.R
import com.calletor.databinding.FragmentAadhaarVerificationBinding
import com.calletor.models.ConfirmAadhaarwithOTPRequest
import com.calletor.models.KYCData
import com.calletor.ui.LoanStepsActivity
import com.calletor.viewmodel.ConfirmAadharViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.util.Objects

@AndroidEntryPoint
class ConfirmAadhaarFragment : Fragment() {

    val viewModel: ConfirmAadharViewModel by viewModels()
    // The activity's Hilt factory builds the injected view model, as the generated Hilt base would.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    private var _binding: FragmentAadhaarVerificationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding get() = _binding!!
    private var kycData: KYCData? = null
    var authToken: String? = null
    /**
     * Holds the raw number for the request, not the masked text on screen; it stays null when no
     * KYC data was passed.
     */
    var aadhaarValue: String? = null
    lateinit var loadingDialog: LoadingDialog
    @JvmField
    var timeoutMillis: Long = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authToken = activity?.let { PreferenceStore(it, 16).getString("xcc-auth") }
        activity?.let { PreferenceStore(it, 16).getString("google_advertising_id") }

        arguments?.let {
            // With no kyc_data argument, kycData stays null and onViewCreated leaves the layout's
            // own text in place.
            it.getString("kyc_data")?.let { kycJson ->
                kycData = Gson().fromJson(kycJson, KYCData::class.java)
            }
        }

        loadingDialog = LoadingDialog(Objects.requireNonNull(requireActivity()))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_aadhaar_verification, container, false).also {
            _binding = FragmentAadhaarVerificationBinding.bind(it)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is built once in onCreate and outlives each view, so it is dismissed here
        // before the binding is dropped.
        loadingDialog.dismiss()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? LoanStepsActivity)?.let {
            it.updateProgress(2)
            it.setTitleText(it.resources.getString(R.string.verify_your_details))
            it.setBackButtonVisible("", false)
        }


        kycData?.let { kyc ->
            // Show fetched KYC data
            with(binding) {
                txtName.text = kyc.name ?: "N/A"
                val rawAadhaar = kyc.aadhaarNumber ?: "N/A"
                // Keeps the last four characters, so a 12-character number such as 123456789012
                // becomes ********9012, while the 3-character fallback N/A is shown unmasked.
                etAadhaarNumber.setText(
                    if (rawAadhaar.isNotEmpty() && rawAadhaar.length > 4) {
                        "*".repeat(rawAadhaar.length - 4) + rawAadhaar.takeLast(4)
                    } else {
                        rawAadhaar
                    }

                )
                etAadhaarNumber.isEnabled = false
                txtAddress.text = kyc.address?.completeAddress ?: "N/A"
                aadhaarValue = kyc.aadhaarNumber ?: "N/A"
            }
        }
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are not stacked when it is re-created.
        viewModel.initiateAadhaarViewResponse.observe(viewLifecycleOwner) {
            TimeoutResponseHandler(this, 0).invoke(it)
        }


        viewModel.getStateResponse.observe(viewLifecycleOwner) {
            TimeoutResponseHandler(this, 2).invoke(it)
        }

        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) {
            TimeoutResponseHandler(this, 1).invoke(it)
        }

        // The answer goes to user-kyc/confirm-aadhaar with the unmasked number.
        binding.btnContinue.setOnClickListener {
            // A missing token is sent as an empty string; aadhaarValue may be N/A or null, as set
            // above.
            viewModel.initiateAadharView(authToken ?: "", ConfirmAadhaarwithOTPRequest(aadhaarValue, "CONFIRMED"))
        }

        binding.tvVerifyAadhar.setOnClickListener {
            viewModel.initiateAadharView(authToken ?: "", ConfirmAadhaarwithOTPRequest(aadhaarValue, "DENIED"))
        }


    }
}
