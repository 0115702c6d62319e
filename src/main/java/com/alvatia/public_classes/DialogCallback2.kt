/*
 * invoke shows fragment 4 only when the held activity is a LoanStepsActivity; in any other
 * activity the button does nothing.
 */
package com.alvatia.public_classes

import androidx.fragment.app.FragmentActivity
import com.calletor.ui.LoanStepsActivity

/**
 * Button action of ModuleHandler's success dialogs; kind 9 (selfie verified) moves the loan steps
 * screen on to personal details.
 */
class DialogCallback2(val kind: Int, val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        (activity as? LoanStepsActivity)?.showFragment(4)
    }
}
