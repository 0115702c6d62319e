package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calletor.R
import com.calletor.databinding.FragmentPanVerificationBinding
import com.calletor.models.KYCData
import com.calletor.ui.LoanStepsActivity
import com.calletor.viewmodel.PanVerificationViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.json.JSONException
import androidx.lifecycle.Observer

@AndroidEntryPoint
class PanVerificationFragment : Fragment() {

    private val viewModel: PanVerificationViewModel by viewModels()
    private var _binding: FragmentPanVerificationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that window throws.
     */
    val binding get() = _binding!!


    private lateinit var loadingDialog: LoadingDialog
    private var redirection: String? = null
    private var xccAuth: String? = null
    private var timeoutMillis: Long = 3000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment instance and reused across view recreations.
        loadingDialog = LoadingDialog(requireActivity())
        // Read once; the "confirm-pan" value drives the detail sheet and the submit flag below.
        redirection = arguments?.getString("redirection")
        xccAuth = activity?.let {
            PreferenceStore(
                it,
                16
            ).getString("xcc-auth") }

        activity?.let {
            PreferenceStore(
                it,
                16
            ).getString("google_advertising_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        _binding = FragmentPanVerificationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            when (it) {
                is LoanStepsActivity -> it.apply {
                    updateProgress(1)
                    setTitleText(resources.getString(R.string.enter_pan_card_detail))
                    setBackButtonVisible(
                        "",
                        false
                    )
                }
            }
        }
        val morePreferences =
            activity?.let { PreferenceStore(it, 16) }
        morePreferences?.let {
            val tcLabel = it.getStepText(
                "ENTER_PAN",
                "FETCH_PAN_PERMISSION"
            )
            // A null label shows as empty text.
            binding.cbAgreeTerms.text = tcLabel ?: ""
        }

        val kycDataString = arguments?.getString("kyc_data")
        if (!kycDataString.isNullOrEmpty()) {
            try {
                // Parse kycData
                val kycData = Gson().fromJson(
                    kycDataString,
                    KYCData::class.java
                )

                // Set PAN directly to EditText
                kycData?.pan?.takeIf { it.isNotBlank() }?.let {
                    // Set before the text and checkbox listeners are attached, so only the initial
                    // enable check at the end takes this value into account.
                    binding.etPanNumber.setText(it)
                    binding.cbAgreeTerms.isChecked = true
                }
            } catch (e: Exception) {
                // Malformed kyc_data only leaves the PAN field empty.
                e.printStackTrace()
            }
        }
        // Loading disables submit, and both Success and Error re-enable it and close the dialog.
        viewModel.updatePANResponse.observe(
            viewLifecycleOwner,
            Observer<ApiRequestState>({ apiState ->
                when (apiState) {
                    is ApiRequestState.Loading -> {
                        binding.btnVerifyPan.isEnabled = false
                        loadingDialog.show()
                    }

                    is ApiRequestState.Success -> {
                        binding.btnVerifyPan.isEnabled = true
                        loadingDialog.dismiss()
                        // Decides between leaving the flow for YourDetailsFragment and showing the
                        // loading screen.
                        if (apiState.isProgressFinished) {
                            // Each pop removes the named entry and everything above it, and the
                            // replace below is queued after these pops.
                            parentFragmentManager.popBackStack("LoadingScreenFragment", POP_BACK_STACK_INCLUSIVE)
                            parentFragmentManager.popBackStack("PanVerificationFragment", POP_BACK_STACK_INCLUSIVE)
                            parentFragmentManager.popBackStack("ConsentWebFragment", POP_BACK_STACK_INCLUSIVE)
                            parentFragmentManager.popBackStack("LoanType", POP_BACK_STACK_INCLUSIVE)
                            parentFragmentManager.popBackStack("WebFragment", POP_BACK_STACK_INCLUSIVE)
                            parentFragmentManager.commit {
                                setCustomAnimations(
                                    R.anim.nav_slide_in, // enter
                                    R.anim.nav_slide_out, // exit
                                    R.anim.nav_slide_in, // popEnter
                                    R.anim.nav_slide_out  // popExit
                                )
                                // Replaces into this fragment's own container, while the state
                                // path targets fAuthContainer.
                                replace(this@PanVerificationFragment.id, PersonalDetailsFragment())
                                addToBackStack("YourDetailsFragment")
                            }
                        } else {
                            LoadingScreenFragment().apply {
                                arguments = Bundle().apply {
                                    putString("kyc_data", arguments?.getString("kyc_data"))
                                }

                                show(parentFragmentManager, "LoadingScreenFragment")
                            }
                        }
                    }

                    is ApiRequestState.Error -> {
                        binding.btnVerifyPan.isEnabled = true
                        loadingDialog.dismiss()
                    }
                }

            })
        )

        viewModel.getStateResponse.observe(viewLifecycleOwner, Observer({ apiState ->
            when (apiState) {
                is ApiRequestState.Loading -> {
                    binding.btnVerifyPan.isEnabled = false
                    loadingDialog.show()
                }

                is ApiRequestState.Success -> {
                    binding.btnVerifyPan.isEnabled = true
                    loadingDialog.dismiss()
                    // Only USER_DETAILS_ENTERED is acted on; every other mapped state takes the
                    // else branch.
                    val stateKey = apiState.data.currentState
                    val userStates = mapOf(
                        "NEW_LOAN_INITIATED" to UserState.NEW,
                        "NEW_LOAN_REGISTERED" to UserState.NEEDS_LOGIN,
                        "USER_LOGGED_IN" to UserState.LOGGED_IN,
                        "BANK_STATEMENT_CONSENT" to UserState.CONSENT,
                        "ACCOUNT_AGGREGATION_COMPLETED" to UserState.BANK_DETAILS,
                        "CREDIT_REPORT_CONSENT" to UserState.CREDIT_EQUIFAX_CONSENT,
                        "CREDIT_REPORT_FETCHED" to UserState.CREDIT_REPORT_FETCHED,
                        "USER_DETAILS_ENTERED" to UserState.USER_DETAILS_ENTERED,
                        "AADHAAR_DETAILS_ENTERED" to UserState.AADHAAR_DETAILS_ENTERED,
                        "EMPLOYMENT_DETAILS_ENTERED" to UserState.EMPLOYMENT_DETAILS_ENTERED,
                        "AADHAAR_CONSENT" to UserState.AADHAAR_CONSENT,
                        "ECOMMERCE_CONSENT_COMPLETED" to UserState.ECOMMERCE_CONSENT,
                        "EXTERNAL_LOAN_REGISTERED" to UserState.EXTERNAL_LOAN,
                        "PLAID_DATA_FETCHED" to UserState.PLAID_FETCHED,
                        "MISSING_ENDPOINTS_FETCHED" to UserState.QUEUE_UP,
                        "LOAN_ON_HOLD" to UserState.ON_HOLD,
                        "LOAN_REJECTED" to UserState.REJECTED,
                        "ALL_SET_FOR_KFA" to UserState.KFA_ALL_SET,
                        "NEW_KFA_NEEDS_TO_BE_CREATED" to UserState.KFA_NEEDS_TO_BE_CREATED,
                        "KFA_SIGNED" to UserState.KFA_SIGNED,
                        "LOAN_SIGNED" to UserState.LOAN_SIGNED,
                        "LOAN_APPROVED" to UserState.LOAN_APPROVED,
                        "LOAN_EXPIRED" to UserState.LOAN_EXPIRED,
                        "APPLE_LOAN_STARTED" to UserState.APPLE_LOAN_STARTED,
                        "APPLE_BANK_STATEMENT_CONSENT" to UserState.APPLE_BANK_STATEMENT_CONSENT,
                        "APPLE_EQUIFAX_CONSENT" to UserState.APPLE_EQUIFAX_CONSENT,
                        "APPLE_EMPLOYMENT_DETAILS_ENTERED" to UserState.APPLE_EMPLOYMENT_DETAILS_ENTERED,
                        "APPLE_AADHAAR_DETAILS_ENTERED" to UserState.APPLE_AADHAAR_DETAILS_ENTERED,
                        "APPLE_AADHAAR_CONSENT" to UserState.APPLE_AADHAAR_CONSENT,
                        "APPLE_PLAID_FETCHED" to UserState.APPLE_PLAID_FETCHED,
                        "APPLE_QUEUE_UP" to UserState.APPLE_QUEUE_UP,
                        "APPLE_ON_HOLD" to UserState.APPLE_ON_HOLD,
                        "APPLE_REJECTED" to UserState.APPLE_REJECTED,
                        "APPLE_LOAN_APPROVED" to UserState.APPLE_LOAN_APPROVED,
                        "APPLE_KFA_SIGNED" to UserState.APPLE_KFA_SIGNED,
                        "APPLE_LOAN_SIGNED" to UserState.APPLE_LOAN_SIGNED,
                        "APPLE_LOAN_EXPIRED" to UserState.APPLE_LOAN_EXPIRED,
                        "APPLE_ECOMMERCE_CONSENT_COMPLETED" to UserState.APPLE_ECOMMERCE_CONSENT,
                        "APPLE_EXTERNAL_LOAN_REGISTERED" to UserState.APPLE_EXTERNAL_LOAN_REGISTERED,
                        "APPLE_LOAN_DEFAULT" to UserState.APPLE_LOAN_DEFAULT,
                        "APPLE_READY_FOR_RELOAN" to UserState.APPLE_READY_FOR_RELOAN,
                        "APPLE_NEW_KFA_NEEDS_TO_BE_CREATED" to UserState.APPLE_NEW_KFA_NEEDS_TO_BE_CREATED,
                        "APPLE_ALL_SET_FOR_KFA" to UserState.APPLE_ALL_SET_FOR_KFA
                    )

                    // An unknown or null state key gives null, which falls to the else branch and
                    // shows the loading screen.
                    val nextState = userStates[stateKey]

                    // Tied to the fragment's lifecycle, so it is cancelled when the fragment is
                    // destroyed.
                    lifecycleScope.launch {
                        when (nextState) {
                            UserState.USER_DETAILS_ENTERED -> {
                                KycTracker.track(
                                    context = requireContext(),
                                    productCategory = "loan",
                                    step = "ENTER_PAN",
                                    action = "LOAD",
                                    status = "SUCCESS"
                                )
                                EncryptedSharedPrefs.savePreference(requireContext(),
                                    KeyValues.isFeatureShown.name,true)
                                parentFragmentManager.commit {
                                    // Lets the manager merge and reorder the operations within
                                    // this transaction.
                                    setReorderingAllowed(true)
                                    replace(R.id.fAuthContainer, PersonalDetailsFragment())
                                    addToBackStack("YourDetailsFragment")
                                }
                            }
                            else -> {
                                LoadingScreenFragment()
                                    .apply {
                                        arguments = Bundle().apply {
                                            putString(
                                                "kyc_data",
                                                arguments?.getString("kyc_data")
                                            )
                                        }
                                    }.show(parentFragmentManager, "LoadingScreenFragment")
                            }
                        }
                    }
                }

                is ApiRequestState.Error -> {
                }
            }

        }))
        viewModel.updateErrorMessageResponse.observe(
            viewLifecycleOwner,
            Observer({
                // Success opens the redirect URL from the response, and Error opens a fixed page
                // instead.
                when (it) {
                    is ApiRequestState.Loading -> {}
                    is ApiRequestState.Success -> {
                        // hide() keeps the dialog instance, while the other observers call
                        // dismiss().
                        loadingDialog.hide()
                        // The callback reports whether Custom Tabs can be used; when they cannot,
                        // the same URL opens through ACTION_VIEW.
                        UtilsShowCustomTabs.showCustomTabs(
                            requireActivity(),
                            it.data.errorRedirectionUrl
                        ) { isFeatureAvailable ->
                            if (!isFeatureAvailable) {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(it.data.errorRedirectionUrl)
                                ).apply {
                                    // Add flags when launching from a non-activity context (like fragment)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }

                                startActivity(intent)
                            }
                        }
                    }

                    is ApiRequestState.Error -> {
                        loadingDialog.hide()
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://lender.example/")
                        ).apply {
                            // Add flags when launching from a non-activity context (like fragment)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        startActivity(intent)
                    }
                }
            })
        )

        if (redirection == "confirm-pan") {
            // Show the PAN detail sheet once when an existing PAN has to be confirmed
            val kycData = arguments?.getString("kyc_data")
            val bundleLoading = Bundle()
            bundleLoading.putString("kyc_data", kycData)
            bundleLoading.putString("redirect_from_fragment", "fragment")
            // The tag check keeps a restored or already shown sheet from being shown twice when
            // the view is recreated.
            if (parentFragmentManager.findFragmentByTag("PanDetailFragment") == null) {
                val fragment = LoadingScreenFragment()
                fragment.arguments = bundleLoading
                fragment.show(parentFragmentManager, "PanDetailFragment")
            }
        }

        // Submission needs kyc_data; when it is absent, Gson returns null and the click does
        // nothing.
        binding.btnVerifyPan.setOnClickListener {
            val kycData = arguments?.getString("kyc_data")
            try {
                val jsonObject = Gson().fromJson(kycData, KYCData::class.java)
                jsonObject?.let {
                    KycTracker.track(
                        context = requireContext(),
                        productCategory = "loan",
                        step = "ENTER_PAN",
                        action = "SUBMIT",
                        status = "SUCCESS"
                    )
                    // Text typed in the field replaces the PAN from kyc_data, and an empty field
                    // keeps the original.
                    if (binding.etPanNumber.text.isNotEmpty())
                        it.pan = binding.etPanNumber.text.toString()
                    // The last argument is false only on the confirm-pan path.
                    viewModel.updatePANData(
                        AbstractHttpClient.authToken.toString(),
                        UpdatePanRequest(
                            method = "TEXT",
                            pan = it.pan.toString(),
                            provider = "ONFIDO",
                        ),
                        redirection != "confirm-pan"
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        // A PAN has 10 characters and the terms must be accepted
        binding.btnVerifyPan.isEnabled =
            binding.etPanNumber.text.length == 10 && binding.cbAgreeTerms.isChecked

        // Only the length is checked, so any 10 characters enable submit while the terms are
        // checked.
        binding.etPanNumber.addTextChangedListener {
            binding.btnVerifyPan.isEnabled =
                binding.etPanNumber.text.length == 10 && binding.cbAgreeTerms.isChecked
        }

        // Uses the new checked state passed in rather than reading the checkbox.
        binding.cbAgreeTerms.setOnCheckedChangeListener { _, isChecked ->
            binding.btnVerifyPan.isEnabled = binding.etPanNumber.text.length == 10 && isChecked
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so the dialog does not outlive the view; the observers use
        // viewLifecycleOwner and stop before the binding is cleared.
        loadingDialog.dismiss()
        _binding = null
    }


}
