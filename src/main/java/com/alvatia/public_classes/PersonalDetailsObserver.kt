/*
 * Receives Resource events for a personal details fragment and updates that fragment's fields and
 * views. The mode fixed at construction picks the handler. Mode 0 loads form metadata into
 * spinners, and mode 1 handles email verification results. Mode 3 passes the result on unchanged,
 * while any other mode first stores a scroll delay from a customer state success. Each handler
 * reads its content through getContentIfNotHandled and does nothing when that returns null. The
 * metadata and email handlers show the fragment's loading dialog for loading results and hide it
 * for success and error.
 */
package com.alvatia.public_classes

import android.widget.ArrayAdapter
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.models.EmailValidationResponse
import com.calletor.models.LoanMetaDataResponse
import com.calletor.utils.ModuleHandler

/**
 * Observes the personal details screen events; [mode] selects which event stream is handled.
 */
class PersonalDetailsObserver(
    private val fragment: PersonalDetailsFragment,
    private val mode: Int
) : Function1<Any?, Unit> {
    /**
     * A null or non-Resource argument makes this cast throw before any handler runs.
     */
    override fun invoke(p1: Any?) {
        val state = p1 as Resource<*>
        // Mode 2, and any value other than 0, 1 or 3, is handled as customer state.
        when (mode) {
            0 -> observeMetaData(state)
            1 -> observeEmailVerification(state)
            3 -> observeStateWithoutTimeout(state)
            else -> observeCustomerState(state)
        }
    }

    /**
     * Only a success result updates scrollDelayMs; other results reuse the delay already stored on
     * the fragment. Every result is then passed to ModuleHandler with a FormStepCallback built
     * from the fragment's view model and the value 2.
     */
    private fun observeCustomerState(state: Resource<*>) {
        state.getContentIfNotHandled()?.let {
            if (it is ApiSuccess<*>) {
                val data = it.data as CustomerStateResponse
                // Fall back to 3 seconds when the response carries no module timeout
                fragment.scrollDelayMs = data.response?.data?.module?.timeout ?: 3000L
            }

            // The cast throws if the content is not an ApiResult. A null authToken is passed as an
            // empty string.
            ModuleHandler.handleFragmentState(
                it as ApiResult<*>,
                fragment.authToken ?: "",
                fragment.loadingDialog,
                fragment,
                FormStepCallback(
                    fragment.viewModel,
                    fragment,
                    2
                ),
                fragment.scrollDelayMs
            )
        }

    }

    /**
     * Works like observeCustomerState but never updates scrollDelayMs, so ModuleHandler receives
     * whatever delay the fragment holds.
     */
    private fun observeStateWithoutTimeout(state: Resource<*>) {
        state.getContentIfNotHandled()?.let {
            ModuleHandler.handleFragmentState(
                it as ApiResult<*>,
                fragment.authToken ?: "",
                fragment.loadingDialog,
                fragment,
                FormStepCallback(
                    fragment.viewModel,
                    fragment,
                    2
                ),
                fragment.scrollDelayMs
            )
        }
    }

    private fun observeMetaData(state: Resource<*>) {
        state.getContentIfNotHandled()?.let { personalDetailsEvent ->
            when (personalDetailsEvent) {
                is ApiSuccess<*> -> {
                    // The dialog is hidden before the data is read, so a null data block still
                    // clears it but changes no spinner.
                    fragment.loadingDialog.hide()
                    val response = personalDetailsEvent.data as LoanMetaDataResponse

                    response.data?.let {
                        // fragment.maritalList stores the marital statuses from the response; the
                        // local maritalList further down is a separate fixed relation list.
                        fragment.maritalList = it.maritalStatus
                        fragment.employmentTypeList = it.employmentType

                        // The spinner shows each entry's value field, while the full entries stay
                        // in employmentTypeList for later lookups.
                        val employmentTypeAdapter = ArrayAdapter(
                            fragment.requireContext(),
                            R.layout.spinner_item_value,
                            it.employmentType.map { it.value }
                        )
                        employmentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        fragment.binding.employmentTypeSpinner.adapter = employmentTypeAdapter

                        // The income list is stored first because the adapter below builds its
                        // labels from the fragment's copy.
                        fragment.incomeRangeList = it.monthlyIncomeRange
                        val monthlyIncomeRangeAdapter = ArrayAdapter(
                            fragment.requireContext(),
                            R.layout.spinner_item_value,
                            fragment.incomeRangeList.map { it.value }
                        )
                        monthlyIncomeRangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        fragment.binding.incomeRangeSpinner.adapter = monthlyIncomeRangeAdapter

                        fragment.binding.incomeRangeSpinner.onItemSelectedListener =
                            IncomeSelectionListener()

                        // loanPurpose items are passed as they are, so ArrayAdapter shows each
                        // item's toString.
                        val loanPurposeAdapter = ArrayAdapter(
                            fragment.requireContext(),
                            R.layout.spinner_item_value,
                            it.loanPurpose
                        )
                        loanPurposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        fragment.binding.loanPurposeSpinner.adapter = loanPurposeAdapter

                        // Both relation spinners get their own adapter over the same fixed
                        // six-item list.
                        val maritalList = listOf("Father", "Mother", "Friend", "Spouse", "Sibling", "Others")
                        val relationListAdapter1 = ArrayAdapter(
                            fragment.requireContext(),
                            R.layout.spinner_item_value,
                            maritalList
                        )
                        relationListAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        fragment.binding.relationSpinner1.adapter = relationListAdapter1

                        val relationListAdapter2 = ArrayAdapter(
                            fragment.requireContext(),
                            R.layout.spinner_item_value,
                            maritalList
                        )
                        relationListAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        fragment.binding.relationSpinner2.adapter = relationListAdapter2
                    }
                }

                is ApiError -> {
                    fragment.loadingDialog.hide()
                    // A null error message is shown as "Unknown error".
                    fragment.showSnackbar(personalDetailsEvent.message ?: "Unknown error")
                }

                is LoadingState<*> -> {
                    fragment.loadingDialog.show()
                }

                else -> ErrorReporter.report()
            }
        }
    }

    private fun observeEmailVerification(state: Resource<*>) {
        state.getContentIfNotHandled()?.let { it ->
            when (it) {
                is ApiSuccess<*> -> {
                    fragment.loadingDialog.hide()
                    val emailValidationResponse = it.data as EmailValidationResponse
                    val isEmailVerified = emailValidationResponse.isVerified
                    // Comparing with true treats a null isVerified as not verified.
                    val b = (isEmailVerified == true)
                    if (b) {
                        val msg = fragment.resources.getString(R.string.verifed)
                        // A verified email locks the email field and the verify button, relabels
                        // the button with the verified string and sets hasLoaded.
                        fragment.hasLoaded = true
                        fragment.binding.etEnterEmail.isEnabled = false
                        fragment.binding.etEnterEmail.isFocusable = false
                        fragment.binding.etEnterEmail.isCursorVisible = false
                        fragment.binding.verifyButton.isEnabled = false
                        fragment.binding.verifyButton.text = msg
                    } else {
                        val invalidEmail =
                            fragment.resources.getString(R.string.invalid_email)
                        fragment.showSnackbar(invalidEmail)
                        // The button is re-enabled so that another verification can be started.
                        fragment.binding.verifyButton.isEnabled = true
                    }
                }

                is ApiError -> {
                    fragment.loadingDialog.hide()
                    fragment.binding.verifyButton.isEnabled = true
                    // Unlike the metadata handler, the error message is passed on with no fallback
                    // text.
                    fragment.showSnackbar(it.message)
                }

                is LoadingState<*> -> {
                    fragment.loadingDialog.show()
                }

                else -> ErrorReporter.report()
            }
        }
    }
}
