/*
 * Runs the personal-details form. onCreate reads the auth token and makes the loader.
 * onViewCreated connects the view model's results to PersonalDetailsObserver and the buttons and
 * spinners to their listeners, then asks for the option lists. Each choice lands in fullRequest as
 * it is made, so the request is complete when the form is sent.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.calletor.R
import com.calletor.databinding.FragmentPersonalDetailsBinding
import com.calletor.models.EmploymentTypeItem
import com.calletor.models.FullRequest
import com.calletor.ui.LoanStepsActivity
import com.calletor.viewmodel.PersonalDetailsViewModel
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

/**
 * Personal details step: marital status, employment, income, loan purpose, a verified e-mail and
 * a reference. The option lists come from the backend; submitting is refused until the e-mail is
 * verified and both boxes are ticked (FormClickListener).
 */
@AndroidEntryPoint
class PersonalDetailsFragment : Fragment() {

    /**
     * Kept in this fragment's own store, so it lives as long as the fragment does, though the
     * activity's factory builds it.
     */
    val viewModel: PersonalDetailsViewModel by viewModels()
    // The activity's Hilt factory builds the injected view model, as the generated Hilt base would.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    lateinit var binding: FragmentPersonalDetailsBinding
    lateinit var loadingDialog: LoadingDialog
    var authToken: String? = null

    /** Retry delay of the state polling; doubled on each error up to 60 s. */
    @JvmField
    var scrollDelayMs: Long = 3000L

    var maritalList: List<String> = emptyList()
    /**
     * A position of employmentTypeSpinner indexes this list directly, so the list must hold the
     * spinner's entries in the same order.
     */
    var employmentTypeList: List<EmploymentTypeItem> = emptyList()
    var incomeRangeList: List<EmploymentTypeItem> = emptyList()
    var itemList: List<String>? = null

    /** Set once the e-mail has been verified. */
    var hasLoaded = false

    /** -1 until a marital status is chosen. */
    var maritalStatusIndex = -1
    var fullRequest = FullRequest()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the fragment has no activity at this point, and getDummyData then
        // receives null.
        authToken = activity?.let { PreferenceStore(it, 16).getString("xcc-auth") }
        loadingDialog = LoadingDialog(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPersonalDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? LoanStepsActivity)?.setTitleText(resources.getString(R.string.user_personal_info))

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. A new view
        // receives the latest value again.
        viewModel.initiateDummyDataResponse.observe(viewLifecycleOwner, LiveDataObserver(2, PersonalDetailsObserver(this, 0)))
        viewModel.emailStatusResponse.observe(viewLifecycleOwner, LiveDataObserver(2, PersonalDetailsObserver(this, 1)))
        viewModel.getStateResponse.observe(viewLifecycleOwner, LiveDataObserver(2, PersonalDetailsObserver(this, 2)))
        viewModel.personalInfoResponse.observe(viewLifecycleOwner, LiveDataObserver(2, PersonalDetailsObserver(this, 3)))
        // Uses the same kind, 3, as personalInfoResponse, so both results go through the same
        // handling.
        viewModel.updateErrorMessageResponse.observe(viewLifecycleOwner, LiveDataObserver(2, PersonalDetailsObserver(this, 3)))

        with(binding) {
            // Each button gets its own kind, and FormClickListener picks its action by that
            // number, so swapping two kinds swaps the two buttons' actions.
            btnMarried.setOnClickListener(FormClickListener(this@PersonalDetailsFragment, 0))
            btnUnmarried.setOnClickListener(FormClickListener(this@PersonalDetailsFragment, 3))
            verifyButton.setOnClickListener(FormClickListener(this@PersonalDetailsFragment, 2))
            continueButton.setOnClickListener(FormClickListener(this@PersonalDetailsFragment, 1))
            // The income range's choice is recorded by IncomeSelectionListener, set with its list.
            onChoice(employmentTypeSpinner) { fullRequest.employmentType = employmentTypeList[it].type }
            onChoice(loanPurposeSpinner) { fullRequest.loanPurpose = loanPurposeSpinner.getItemAtPosition(it).toString() }
        }
        // Fills the spinners (static-content/get-data/PERSONAL_DETAILS).
        viewModel.getDummyData(authToken)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving the view it was shown over.
        loadingDialog.dismiss()
    }

    /** Marks the chosen marital status: 0 unmarried, 1 married. */
    fun setMaritalStatus(index: Int) {
        maritalStatusIndex = index
        binding.btnUnmarried.isSelected = index == 0
        binding.btnMarried.isSelected = index == 1
        // The stored status is the button's visible label, so it follows the displayed text rather
        // than the index.
        fullRequest.maritalStatus = (if (index == 1) binding.btnMarried else binding.btnUnmarried).text.toString()
    }

    /** Records a spinner's choice in fullRequest as the customer makes it. */
    private fun onChoice(spinner: Spinner, record: (Int) -> Unit) {
        // Replaces any listener set earlier; clearing the selection leaves fullRequest unchanged.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = record(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun scrollToView(view: View) {
        // Posted so the scroll runs after the next layout pass. view.top is measured from the
        // view's parent, so it matches the scroll offset only for direct children of the scroll
        // content.
        binding.scrollView.post { binding.scrollView.smoothScrollTo(0, view.top) }
    }

    fun showSnackbar(message: String?) {
        Snackbar.make(binding.root, message ?: "", Snackbar.LENGTH_SHORT).show()
    }
}
