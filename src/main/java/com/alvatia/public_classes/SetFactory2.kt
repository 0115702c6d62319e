/*
 * Installs and removes ActionModeLogger wrappers on an EditText's two custom action-mode
 * callbacks. Each wrapper keeps the previous callback as its delegate, which unhook puts back.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.EditText

/**
 * Wraps an EditText's selection and insertion action modes in ActionModeLogger, so copy, cut and
 * paste are logged; unhook puts the original callbacks back.
 */
object SetFactory2 {
    @JvmStatic
    fun hook(view: View) {
        if (view !is EditText) return
        // The type checks make hook idempotent: a second call never wraps a logger inside another
        // logger, so a single unhook restores the previous callback.
        if (view.customSelectionActionModeCallback !is ActionModeLogger) {
            view.customSelectionActionModeCallback = ActionModeLogger(view, view.customSelectionActionModeCallback)
        }
        if (view.customInsertionActionModeCallback !is ActionModeLogger) {
            view.customInsertionActionModeCallback = ActionModeLogger(view, view.customInsertionActionModeCallback)
        }
    }

    @JvmStatic
    fun unhook(view: View) {
        if (view !is EditText) return
        (view.customSelectionActionModeCallback as? ActionModeLogger)?.let { view.customSelectionActionModeCallback = it.delegate }
        (view.customInsertionActionModeCallback as? ActionModeLogger)?.let { view.customInsertionActionModeCallback = it.delegate }
    }
}
