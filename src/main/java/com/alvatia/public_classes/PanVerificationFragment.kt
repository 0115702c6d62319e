/*
 * Runs the PAN entry step of the loan flow. onCreate reads the stored xcc-auth token and the
 * redirection argument before the view exists. onViewCreated fills in the consent text and any PAN
 * from the kyc_data JSON argument, and wires the three response streams to
 * PanVerificationCallback, indexed 0 to 2. The verify button stays enabled only while the field
 * holds exactly 10 characters and the terms box is checked. A click sends the PAN through
 * updatePAN.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.calletor.R
import com.calletor.databinding.FragmentPanVerificationBinding
import com.calletor.models.KYCData
import com.calletor.models.UpdatePANRequest
import com.calletor.ui.LoanStepsActivity
import com.calletor.viewmodel.PanVerificationViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import com.google.gson.JsonSyntaxException

@AndroidEntryPoint
class PanVerificationFragment : Fragment() {

    val viewModel: PanVerificationViewModel by viewModels()
    // The activity's Hilt factory builds the injected view model, as the generated Hilt base would.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    private var _binding: FragmentPanVerificationBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, since _binding is null then.
     */
    val binding get() = _binding!!


    lateinit var loadingDialog: LoadingDialog
    private var redirection: String? = null
    var xccAuth: String? = null
    @JvmField
    var timeoutMillis: Long = 3000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = LoadingDialog(requireActivity())
        redirection = arguments?.getString("redirection")
        // A null activity or a missing preference leaves xccAuth null, which later blocks sending.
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
                    // These calls apply only when the host is LoanStepsActivity; any other host
                    // gets no progress or title update.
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
            val tcLabel = it.getConsentText(
                "ENTER_PAN",
                "FETCH_PAN_PERMISSION"
            )
            // A null consent text becomes an empty label rather than the text "null".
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
                    // Listeners are attached further down, so this prefill fires none of them. The
                    // enabled check after them still sees it: a 10-character PAN with the box
                    // checked here starts with the button enabled.
                    binding.etPanNumber.setText(it)
                    binding.cbAgreeTerms.isChecked = true
                }
            } catch (e: Exception) {
                // Any parse failure only skips the prefill; the field stays empty and the box
                // unchecked.
                e.printStackTrace()
            }
        }
        // Every response goes through ModuleHandler, which opens the next step (the PAN details
        // sheet on confirm-pan) and polls while the backend is processing.
        viewModel.getStateResponse.observe(viewLifecycleOwner, LiveDataObserver(0, PanVerificationCallback(this, 0)))
        // The second argument of PanVerificationCallback tells the three responses apart: 0 for
        // state, 1 for error message, 2 for PAN update.
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner, LiveDataObserver(0, PanVerificationCallback(this, 1)))
        viewModel.updatePANResponse.observe(viewLifecycleOwner, LiveDataObserver(0, PanVerificationCallback(this, 2)))

        if (redirection == "confirm-pan") {
            // Show the PAN detail sheet once when an existing PAN has to be confirmed
            val kycData = arguments?.getString("kyc_data")
            val bundleLoading = Bundle()
            bundleLoading.putString("kyc_data", kycData)
            bundleLoading.putString("redirect_from_fragment", "fragment")
            // The tag lookup keeps a second copy from being shown when the view is created again
            // while the first is still attached under that tag.
            if (parentFragmentManager.findFragmentByTag("PanDetailFragment") == null) {
                val fragment = LoadingScreenFragment()
                fragment.arguments = bundleLoading
                fragment.show(parentFragmentManager, "PanDetailFragment")
            }
        }

        // Without kyc_data, only the PAN typed in the field is sent; malformed JSON sends nothing.
        binding.btnVerifyPan.setOnClickListener {
            val kycData = arguments?.getString("kyc_data")
            try {
                // kyc_data is parsed again on each click, so the typed PAN replaces the one it
                // holds. A null argument makes Gson return null, which falls back to an empty
                // KYCData.
                val jsonObject = Gson().fromJson(kycData, KYCData::class.java)
                (jsonObject ?: KYCData()).let {
                    // The button is enabled only with 10 characters typed, so the field's value
                    // normally wins over kyc_data.
                    if (binding.etPanNumber.text.isNotEmpty())
                        it.pan = binding.etPanNumber.text.toString()
                    // Nothing is sent while no token is stored.
                    xccAuth?.let { auth -> viewModel.updatePAN(auth, UpdatePANRequest(pan = it.pan.toString())) }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

        }

        // A PAN has 10 characters and the terms must be accepted
        binding.btnVerifyPan.isEnabled =
            binding.etPanNumber.text.length == 10 && binding.cbAgreeTerms.isChecked

        binding.etPanNumber.addTextChangedListener {
            binding.btnVerifyPan.isEnabled =
                binding.etPanNumber.text.length == 10 && binding.cbAgreeTerms.isChecked
        }

        // The listener receives the new checked state, which is why it uses isChecked instead of
        // reading the box.
        binding.cbAgreeTerms.setOnCheckedChangeListener { _, isChecked ->
            binding.btnVerifyPan.isEnabled = binding.etPanNumber.text.length == 10 && isChecked
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so that the dialog does not outlive the view it was shown over.
        loadingDialog.dismiss()
        // Dropping the binding releases the view tree while the fragment itself may still be kept,
        // for example on the back stack.
        _binding = null
    }


}
