/*
 * Wraps a Dialog that holds the prompt's view and a mutable error flag starting false.
 */
package com.alvatia.public_classes

import android.view.View

/** The PDF password prompt as its text watcher sees it: the dialog's view and whether an error shows. */
class PasswordDialogHandle(@JvmField val dialog: Dialog) {
    class Dialog(@JvmField val dialogView: View) {
        @JvmField var passwordErrorShown: Boolean = false
    }
}
