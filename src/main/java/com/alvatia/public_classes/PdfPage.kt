/*
 * Wraps one PDF page so it can be drawn into a bitmap, searched, and read for its text, links and
 * in-document goto links. Close it when done, since a PdfRenderer keeps only one page open at a
 * time.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.content.PdfPageGotoLinkContent
import android.graphics.pdf.content.PdfPageLinkContent
import android.graphics.pdf.content.PdfPageTextContent
import android.graphics.pdf.models.PageMatchBounds

/** One open page of a PdfRendererWrapper. */
interface PdfPage : AutoCloseable {
    val width: Int
    val height: Int
    fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?)
    fun searchText(query: String): List<PageMatchBounds>
    fun textContents(): List<PdfPageTextContent>
    fun linkContents(): List<PdfPageLinkContent>
    fun gotoLinks(): List<PdfPageGotoLinkContent>
}
