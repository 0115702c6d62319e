/*
 * The splash screen is started before finishAffinity closes this task's activities, so a screen is
 * always left to show. invoke returns Unit to fit the () -> Any? type.
 */
package com.alvatia.public_classes

import android.content.Intent
import com.calletor.ui.ActivityRepayment
import com.calletor.ui.SplashActivity

/** The closed-loan dialog's action: the app starts again from the splash screen, which routes by the new state. */
class RepaymentDialogAction(val kind: Int, val activity: ActivityRepayment) : () -> Any? {
    override fun invoke(): Any? {
        activity.startActivity(Intent(activity, SplashActivity::class.java))
        activity.finishAffinity()
        return Unit
    }
}
