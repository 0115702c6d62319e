/*
 * Handles clicks on the personal-details form, choosing behavior by the type given at
 * construction. Type 0 sets marital status 1 and any value other than 0, 1 or 2 sets status 0;
 * both then scroll to the content view. Type 2 starts email validation, and type 1 validates the
 * form and submits it. For submission, the first failed check shows a snackbar or a field error
 * and stops. Otherwise the email and references are written into the fragment's shared
 * fullRequest, and a copy is sent through the view model's updatePersonalInfo.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.calletor.R
import com.calletor.models.FullRequest
import com.calletor.models.References
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import com.google.android.material.snackbar.Snackbar

class FormClickListener(
    val fragment: PersonalDetailsFragment,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                fragment.itemList?.size
                fragment.setMaritalStatus(1)
                fragment.scrollToView(fragment.binding.contentView)
            }

            1 -> {
                // Submission is refused until the fragment's hasLoaded flag is set, and the
                // email_verify message is shown instead.
                if (!fragment.hasLoaded) {
                    fragment.showSnackbar(fragment.resources.getString(R.string.email_verify))
                    return
                }
                fragment.binding.apply {
                    val mobilityCheckBox = (confirmCheckBox as CheckBox).isChecked
                    val enableModify = (consentCheckBox as CheckBox).isChecked
                    // Both boxes must be checked; a single unchecked box is enough to stop here.
                    if (!mobilityCheckBox || !enableModify) {
                        fragment.showSnackbar(fragment.resources.getString(R.string.check_box_confirmation))
                        return
                    }

                    // A marital status index of -1 means none has been chosen yet.
                    if (fragment.maritalStatusIndex == -1) {
                        fragment.showSnackbar("Please select marital status")
                        return
                    }
                    val referenceCode = (etRefreenceCode as EditText).text.toString().trim()
                    val email = (etEnterEmail as EditText).text.toString().trim()

                    // The checks run in order and only the first failure is reported, so an empty
                    // email hides a missing reference name.
                    if (email.isEmpty()) {
                        (etEnterEmail as EditText).error = fragment.resources.getString(R.string.enter_email)
                    } else if ((etRefreenceName as EditText).text.toString().trim().isEmpty()) {
                        (etRefreenceName as EditText).error = fragment.resources.getString(R.string.ref_name_required)
                    } else if (referenceCode.isEmpty()) {
                        (etRefreenceCode as EditText).error = fragment.resources.getString(R.string.ref_number_required)
                    } else if (!Regex("[6-9][0-9]{9}").matches(referenceCode)) {
                        // The reference number failed the pattern of exactly ten digits starting
                        // with 6 to 9. For example, 9876543210 passes, while 5876543210 and
                        // 987654321 fail. This message goes to a snackbar on the root layout, not
                        // to the field error.
                        val message = fragment.resources.getString(R.string.enter_valid_mobile)
                        val layout: ConstraintLayout = rootLayout
                        // -1 is Snackbar.LENGTH_SHORT.
                        Snackbar.make(layout, message, -1).show()
                    } else {
                        // The button is disabled before the request is sent so a second tap cannot
                        // submit again; this listener never re-enables it.
                        continueButton.isEnabled = false
                        fragment.fullRequest.email = email
                        // Only one reference is sent: the trimmed name, the spinner's selected
                        // relation and the validated number.
                        fragment.fullRequest.references = listOf(References((etRefreenceName as EditText).text.toString().trim(),
                            relationSpinner1.selectedItem.toString(), referenceCode))
                        // Every path below calls updatePersonalInfo on a copy of fullRequest;
                        // param3 holds a value only when a request id is delivered.
                        try {
                            Sign3Intelligence.getInstance(fragment.requireContext())
                                .getIntelligence(object : IntelligenceListener {
                                    // The intelligence request id goes with the details as param3.
                                    override fun onSuccess(intelligenceResponse: IntelligenceResponse) =
                                        fragment.viewModel.updatePersonalInfo(fragment.authToken, fragment.fullRequest.copy(param3 = intelligenceResponse.requestId))

                                    // A failed intelligence call still submits the details, with
                                    // param3 set to null.
                                    override fun onError(intelligenceError: IntelligenceError) =
                                        fragment.viewModel.updatePersonalInfo(fragment.authToken, fragment.fullRequest.copy(param3 = null))
                                })
                        } catch (e: Exception) {
                            // If getting the instance or starting the call throws, the details are
                            // still submitted without a request id.
                            val request: FullRequest = fragment.fullRequest.copy(param3 = null)
                            fragment.viewModel.updatePersonalInfo(fragment.authToken, request)
                        }
                    }
                }

            }

            2 -> {
                val validationString = (fragment.binding.etEnterEmail as EditText).text.toString()
                // isBlank rejects whitespace-only input, but the untrimmed text is what gets sent
                // for validation.
                if (validationString.isBlank()) {
                    fragment.showSnackbar(fragment.resources.getString(R.string.enter_email))
                } else {
                    (fragment.binding.verifyButton as AppCompatButton).isEnabled = false
                    // The verify button is disabled and a loading dialog shown before the call;
                    // this listener does not re-enable the button or hide the dialog.
                    fragment.loadingDialog.showLoading()
                    fragment.viewModel.emailValidation(fragment.authToken, validationString)
                }
            }

            else -> {
                fragment.setMaritalStatus(0)
                fragment.scrollToView(fragment.binding.contentView)
            }
        }
    }
}
