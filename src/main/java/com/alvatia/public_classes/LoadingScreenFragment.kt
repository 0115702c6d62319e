/*
 * Shows KYC details, passed in as JSON, inside a bottom sheet the user cannot swipe or tap away,
 * and lets them confirm or deny the PAN. Arguments are parsed in onCreate and the view is filled
 * in onViewCreated. confirmPan then sends the stored PAN and the chosen status through the view
 * model, using the stored auth token. Each of the view model's three LiveData results dismisses
 * the loading dialog and is also passed to a handler. The error result and a null confirm result
 * re-enable both buttons so the user can try again.
 */
package com.alvatia.public_classes

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.calletor.R
import com.calletor.databinding.FragmentPanDetailsBinding
import com.calletor.models.ConfirmPanRequest
import com.calletor.models.KYCData
import com.calletor.ui.LoanStepsActivity
import com.calletor.viewmodel.ConfirmPANViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoadingScreenFragment : BaseBottomSheetFragment() {
    val viewModel: ConfirmPANViewModel by viewModels()
    // The activity's Hilt factory builds the injected view model, as the generated Hilt base would.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    var viewBinding: FragmentPanDetailsBinding? = null

    private var kycData: KYCData? = null
    var authToken: String? = null

    private var panNumber: String? = null
    lateinit var loadingDialog: LoadingDialog

    var currentStatus: String? = null
    var delayMillis = 3000L

    /**
     * The sheet opens expanded (state 3) and cannot be dragged, hidden, cancelled with back or
     * closed by an outside touch, so it closes from code such as finishFlow.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener())
        dialog.behavior.setHideable(false)
        dialog.behavior.isDraggable = false
        dialog.behavior.setState(3)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no token stored, confirmPan later shows a toast and sends nothing.
        authToken = activity?.let { PreferenceStore(it, 16) }?.getString("xcc-auth")
        // The advertising id is read but not kept
        activity?.let { PreferenceStore(it, 16).getString("google_advertising_id") }
        // Created here because onDestroyView, finishFlow and the observers dismiss it without
        // first checking that it exists.
        loadingDialog = LoadingDialog(requireActivity())

        // A missing kyc_data argument leaves kycData null, and onViewCreated then leaves the
        // detail fields untouched.
        kycData = arguments?.getString("kyc_data")?.let {
            Gson().fromJson(it, KYCData::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentPanDetailsBinding.inflate(inflater, container, false)

        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? LoanStepsActivity)?.updateProgress(1)
        (activity as? LoanStepsActivity)?.setTitleText(resources.getString(R.string.verify_your_details))

        kycData?.let { kyc ->
            val fullName = kyc.name?.takeIf { it.isNotEmpty() } ?: listOfNotNull(
                kyc.firstName, kyc.middleName, kyc.lastName
            ).filterNot(String::isBlank)
                .joinToString(" ")

            with(viewBinding!!) {
                txtName.text = fullName.ifBlank { "N/A" }
                txtGender.text = kyc.gender ?: "N/A"
                // The PAN is not shown on screen but kept for confirmPan, so a missing one is sent
                // as the text N/A.
                panNumber = kyc.pan ?: "N/A"
                txtDOB.text = kyc.dob ?: "N/A"
            }
        }

        viewModel.getStateResponse.observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            loadingDialog.dismiss()
        }

        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) { response ->
            loadingDialog.dismiss()
            viewBinding?.btnContinue?.isEnabled = true
            viewBinding?.tvVerifyAadhar?.isEnabled = true
            Toast.makeText(context, response?.toString(), Toast.LENGTH_SHORT).show()
        }

        // A non-null result leaves both buttons disabled while the flow moves on.
        viewModel.confirmPANResponse.observe(viewLifecycleOwner) { result ->
            loadingDialog.dismiss()
            if (result == null) {
                viewBinding?.btnContinue?.isEnabled = true
                viewBinding?.tvVerifyAadhar?.isEnabled = true
            }
        }

        // The results also go through ModuleHandler, which opens the next step.
        viewModel.getStateResponse.observe(viewLifecycleOwner) { ConfirmPanResponseHandler(this, 0)(it) }
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner) { ConfirmPanResponseHandler(this, 1)(it) }
        viewModel.confirmPANResponse.observe(viewLifecycleOwner) { ConfirmPanResponseHandler(this, 2)(it) }

        with(viewBinding!!) {
            tvVerifyAadhar.text = Html.fromHtml(
                getString(R.string.this_is_not_my_information), 0
            )

            btnContinue.setOnClickListener(ConfirmDenyClickListener(this@LoadingScreenFragment, 0))
            tvVerifyAadhar.setOnClickListener(ConfirmDenyClickListener(this@LoadingScreenFragment, 1))
        }

    }

    /**
     * Clearing the binding drops the old view; confirmPan dereferences the binding, so it must
     * only be called while the view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
        loadingDialog.dismiss()
    }

    /** Ends this sheet's part of the flow: the loader goes and the sheet closes. */
    fun finishFlow() {
        // The state-loss-allowing dismiss still works after the host has saved its state.
        loadingDialog.dismiss()
        dismissAllowingStateLoss()
    }

    /**
     * Both buttons are disabled before the request to block a second submission, until an error or
     * a null result turns them back on.
     */
    fun confirmPan(status: String) {
        currentStatus = status

        val currentAuthToken = authToken ?: run {
            Toast.makeText(context, "Authentication token missing", Toast.LENGTH_SHORT).show()
            return
        }

        viewBinding!!.apply {
            btnContinue.isEnabled = false
            tvVerifyAadhar.isEnabled = false

            loadingDialog.show()

            val request = ConfirmPanRequest()
            request.pan = panNumber
            request.status = status
            viewModel.confirmPAN(currentAuthToken, request)
        }
    }
}
