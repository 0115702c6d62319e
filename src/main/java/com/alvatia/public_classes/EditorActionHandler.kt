/*
 * Only IME_ACTION_DONE closes the editor. Returning false lets the text view's default handling of
 * the action still run, such as hiding the keyboard.
 */
package com.alvatia.public_classes

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** Kind 0: the keyboard's Done action closes FlowHolder's editor. */
class EditorActionHandler(val kind: Int, val holder: FlowHolder, val editor: EditorField) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) holder.dismissEditor(editor)
        return false
    }
}
