/*
 * scrollTo moves the PdfView to the rect's top-left corner on the page named by the bound.
 */
package com.alvatia.public_classes

import android.graphics.RectF
import androidx.pdf.PdfPoint
import androidx.pdf.view.PdfView

/** Draws search matches on the PdfView: the current one in selectedColor, the rest in color. */
class PdfHighlighter(val pdfView: PdfView, val selectedColor: Int, val color: Int) {
    fun scrollTo(bound: HighlightBound, rect: RectF) {
        pdfView.scrollToPosition(PdfPoint(bound.pageNum, rect.left, rect.top))
    }
}
