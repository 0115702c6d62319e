package com.alvatia.public_classes

import com.calletor.ui.ActivityMarkForClosure
import com.calletor.viewmodel.MarkForClosureViewModel

/**
 * ModuleHandler's callbacks for the mark-for-closure screen, as ScreenCallbacks gives them for the
 * other screens: errors poll the state again with a doubled delay (at most one minute), module
 * errors are reported, a new screen closes this one, and a pause resets the delay.
 */
class SharedCallback(val kind: Int, val target: MarkForClosureViewModel, val activity: ActivityMarkForClosure) : ImageCallback {
    override fun isValid(): Boolean = !activity.isDestroyed

    override fun onStart() = activity.finish()

    override fun onError(sessionId: String) {
        target.getState(sessionId)
        activity.pollIntervalMillis = (2 * activity.pollIntervalMillis).takeIf { it <= 60000L } ?: 60000L
    }

    override fun onPause() {
        activity.binding.confirmButton.isEnabled = true
        activity.pollIntervalMillis = 3000L
    }

    override fun onUpdate(sessionId: String, status: String) = target.updateErrorMessage(sessionId, status)
}
