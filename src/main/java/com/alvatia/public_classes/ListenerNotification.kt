/*
 * A Runnable that reports an edited page's changed areas, so the report can be posted to the
 * listener's executor.
 */
package com.alvatia.public_classes

import android.graphics.Rect
import androidx.pdf.PdfDocument
import androidx.pdf.models.FormEditInfo

/** Tells one listener which areas of the edited page changed. */
class ListenerNotification(
    private val listener: PdfDocument.OnPdfContentInvalidatedListener,
    private val request: FormEditInfo,
    private val results: List<*>,
    private val kind: Int
) : Runnable {
    /**
     * The cast of List<*> is unchecked, so an element that is not a Rect fails with
     * ClassCastException only when it is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() = listener.onPdfContentInvalidated(request.pageNumber, results as List<Rect>)
}
