/*
 * Calling it with no arguments shows a ProgressDialogFragment with the animated progress layout on
 * the host's parent fragment manager. It then asks the host's view model to update the error for
 * the host's phone number and this module. It always returns Unit.
 */
package com.alvatia.public_classes

import android.os.Bundle
import com.calletor.R

/**
 * The retry of AadharOtpFragment's error dialog: shows the progress dialog and reports the failed
 * module, which moves the workflow back to a state the user can act on. [source] is 0 for a bare
 * result and 1 for one delivered as a Resource.
 */
class RetryCallback(val host: AadharOtpFragment, val moduleName: String, val source: Int) : () -> Any? {
    override fun invoke(): Any? {
        ProgressDialogFragment().apply {
            arguments = Bundle().apply { putInt("layout_id", R.layout.progress_dialog_animation) }
        }.show(host.parentFragmentManager, "ProgressDialogFragment")
        host.getViewModel().updateErrorMessage(host.phoneNumber, moduleName)
        return Unit
    }
}
