/*
 * Kind 0 runs on both focus gain and loss. Kind 3 stamps each change with elapsedRealtime, which
 * is time since boot, not wall time.
 */
package com.alvatia.public_classes

import android.os.SystemClock
import android.view.View

/**
 * Focus listener whose kind selects the part; kind 0 runs the bank form's Action; kind 3 (TouchSensorUploader) logs focus changes into
 * the behavioural log.
 */
class FocusListener(private val kind: Int, private val receiver: Any?) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // For kind 0, receiver must be an Action, or this cast throws.
        if (kind == 0) (receiver as Action).invoke()
        if (kind == 3) {
            // Views without an id, or without a resource name for it, are logged as "unknown".
            val viewId = try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "unknown" }
            FileEventFlusher.touchLog.focusEvents().add(FocusEvent(viewId, view.javaClass.simpleName, hasFocus, SystemClock.elapsedRealtime()))
        }
    }
}
