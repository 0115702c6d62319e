package com.alvatia.public_classes

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.calletor.models.ConfirmAadhaarwithOTPRequest
import com.google.android.material.button.MaterialButton

/**
 * Listener for Aadhaar consent decisions.
 *
 * This `OnClickListener` is used in the `ConfirmAadhaarFragment` to handle
 * user interactions for "Confirm" or "Deny" actions related to Aadhaar consent.
 * Based on the `requestType`, it either confirms consent or denies it through
 * the ViewModel.
 *
 * @property fragment The [ConfirmAadhaarFragment] instance for UI access and ViewModel interaction.
 * @property requestType 0 for confirming; any other value denies.
 *
 * @see ConfirmAadhaarFragment
 */
class AadhaarConsentClickListener(

    @JvmField val fragment: ConfirmAadhaarFragment,
    @JvmField val requestType: Int
) : View.OnClickListener {

    /**
     * Called when the confirm or deny button is clicked.
     *
     * If [requestType] is 0, updates status to "CONFIRMED".
     * Otherwise, shows the loading dialog and updates status to "DENIED".
     * If `authToken` is null, a Toast message is shown.
     *
     * @param view The clicked view.
     */
    override fun onClick(view: View) {
        // Only 0 confirms; every other value denies.
        when (requestType) {

            // The confirm button is disabled only once the token is there; without it only the
            // Toast appears.
            0 -> {

                fragment.authToken?.let { token ->
                    (fragment.binding.btnContinue as MaterialButton).isEnabled = false

                    fragment.viewModel.initiateAadharView(

                        token,
                        ConfirmAadhaarwithOTPRequest().apply {

                            this.aadhaar = fragment.aadhaarValue
                            this.status = "CONFIRMED"

                        }
                    )

                } ?: Toast.makeText(fragment.requireContext(), "Missing Auth Token", Toast.LENGTH_SHORT)
                    .show()
            }

            else -> {

                // The deny control is disabled and the loading dialog shown only once the token is
                // there, as on the confirm path.
                fragment.authToken?.let { token ->
                    (fragment.binding.tvVerifyAadhar as TextView).isEnabled = false
                    fragment.loadingDialog.showLoading()

                    fragment.viewModel.initiateAadharView(

                        token,
                        ConfirmAadhaarwithOTPRequest().apply {

                            // Both paths send the same aadhaar value; only the status string
                            // differs.
                            this.aadhaar = fragment.aadhaarValue
                            this.status = "DENIED"

                        }
                    )

                } ?: Toast.makeText(fragment.requireContext(), "Missing Auth Token", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
