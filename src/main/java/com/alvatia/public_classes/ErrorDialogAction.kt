/*
 * invoke does nothing and returns Unit, whatever kind it holds.
 */
package com.alvatia.public_classes

/** An error dialog's dismiss action that needs nothing more: the dialog closes itself. */
class ErrorDialogAction(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = Unit
}
