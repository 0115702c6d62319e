/*
 * Handles the two buttons of a LoadingScreenFragment's choice. Kind 0 confirms and any other kind
 * denies. Both paths disable a view from the fragment's binding, hide loadingDialog, then report
 * the choice through confirmPan. Denial first resets each PanVerificationFragment held by the
 * parent fragment manager.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.calletor.R
import com.google.android.material.button.MaterialButton

class ConfirmDenyClickListener(val fragment: LoadingScreenFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (fragment.viewBinding!!.btnContinue as AppCompatButton).isEnabled = false
                fragment.loadingDialog.hide()
                fragment.confirmPan("CONFIRMED")
            }
            else -> {
                (fragment.viewBinding!!.tvVerifyAadhar as TextView).isEnabled = false
                fragment.loadingDialog.hide()
                // The lambda's parameter shadows the outer fragment. Null arguments or a null
                // binding are skipped rather than failing.
                val resetArgumentFragment = { fragment: PanVerificationFragment ->
                    fragment.arguments?.remove("kyc_data")
                    fragment.arguments?.remove("redirection")
                    fragment.binding?.let {
                        (it.etPanNumber as EditText).setText("")
                        (it.cbAgreeTerms as CheckBox).isChecked = false
                        (it.btnVerifyPan as MaterialButton).isEnabled = false
                    }
                    Unit
                }
                // Denial resets every PanVerificationFragment under the parent manager: it drops the
                // kyc_data and redirection arguments and clears the input, checkbox and button. It
                // then clears etPanNumber before reporting DENIED.
                fragment.parentFragmentManager.fragments.filterIsInstance<PanVerificationFragment>()
                    .forEach(resetArgumentFragment)
                fragment.activity?.findViewById<EditText>(R.id.etPanNumber)?.setText("")
                fragment.confirmPan("DENIED")
            }
        }
    }
}
