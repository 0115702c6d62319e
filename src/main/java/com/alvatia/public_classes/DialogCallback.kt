/*
 * invoke only calls finish on the held activity, so the button ends that one activity rather than
 * the whole task.
 */
package com.alvatia.public_classes

import com.calletor.ui.SplashActivity

/**
 * Button action of the splash screen's error dialogs. Every kind (1: a failed screen-content call,
 * 4: a refused version check, 5: a failed version check) closes the splash screen, as the error
 * leaves it nowhere to go.
 */
class DialogCallback(val activity: SplashActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
