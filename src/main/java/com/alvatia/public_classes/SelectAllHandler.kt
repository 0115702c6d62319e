/*
 * Adapts the PDF selection menu's select-all action: it ignores the session and calls the keyboard
 * action handler's selectAllText on the view. The file-level suppression gives access to the
 * library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.alvatia.public_classes

import androidx.pdf.selection.SelectionMenuSession
import androidx.pdf.view.PdfView
import androidx.pdf.view.PdfViewKeyboardActionHandler

/** Select-all menu action: selects all text on the current page; the menu stays open. */
class SelectAllHandler(val kind: Int) : (SelectionMenuSession, PdfView) -> Unit {
    override fun invoke(session: SelectionMenuSession, pdfView: PdfView) {
        PdfViewKeyboardActionHandler(pdfView).selectAllText()
    }
}
