/*
 * Reacts to check-box or chip toggles on several screens through one listener type, where id picks
 * both the class target is cast to and the action taken. If target does not match its id, a
 * ClassCastException is thrown when the box is toggled.
 */
package com.alvatia.public_classes

import android.widget.CompoundButton
import android.widget.EditText
import com.calletor.ui.ActivityBankAccountDetails
import com.calletor.ui.MobileNumberActivity
import com.calletor.ui.PermissionActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

class CheckedChangeDispatcher(val id: Int, val target: Any) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (this.id) {
            0 -> {
                (this.target as ActivityBankAccountDetails).updateSubmitButtonState()
                return
            }

            // Passes the event on to the listener the chip itself holds, if one is set, so that
            // listener still runs.
            1 -> {
                // Chip keeps the listener set on it private; it is read by name.
                ((this.target as Chip).field("onCheckedChangeListener") as CompoundButton.OnCheckedChangeListener?)
                    ?.onCheckedChanged(buttonView, isChecked)
                return
            }

            2 -> {
                (this.target as MobileNumberActivity).updateSubmitButton()
                return
            }

            3 -> {
                // Null text reads as empty, so the length test below fails and the button stays
                // disabled.
                val mobileNo = ((target as PanVerificationFragment).binding!!.etPanNumber as EditText).text?.toString() ?: ""
                ((target as PanVerificationFragment).binding!!.btnVerifyPan as MaterialButton).isEnabled = mobileNo.length == 10 && isChecked
                return
            }

            else -> {
                ((this.target as PermissionActivity).binding.btnAllowAccess as MaterialButton).isEnabled = isChecked
            }
        }
    }
}
