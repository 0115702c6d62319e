/*
 * Loading shows the dialog. An error dismisses it and shows the message in a toast. Any other
 * result, success included, just dismisses it.
 */
package com.alvatia.public_classes

import android.widget.Toast
import com.calletor.ui.ActivityMarkForClosure

/** The mark-for-closure screen's repayment details: the loader follows the call, and a failure is shown. */
class RepaymentResponseHandler(private val activity: ActivityMarkForClosure) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (result) {
            is LoadingState<*> -> activity.loadingDialog.show()
            is ErrorState -> {
                activity.loadingDialog.dismiss()
                Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
            }
            else -> activity.loadingDialog.dismiss()
        }
    }
}
