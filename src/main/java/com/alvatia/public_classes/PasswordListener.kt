/*
 * Bridges the platform password dialog to the view model: submitting reloads the document with the
 * password, and cancelling ends loading in an error state.
 */
package com.alvatia.public_classes

import androidx.pdf.PdfPasswordException
import androidx.pdf.viewer.PdfPasswordDialog

/** Sends the password typed into the viewer's password dialog back to its view model. */
class PasswordListener(val viewer: PdfViewerFragment) : PdfPasswordDialog.PasswordDialogEventsListener {
    override fun onPasswordSubmit(password: String) = viewer.viewModel.submitPassword(password)

    override fun onDialogShown() {}

    override fun onDialogCancelled() {
        viewer.viewModel.loadState.value = DocumentError(PdfPasswordException("No password given"))
    }
}
