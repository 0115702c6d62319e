/*
 * dispatch takes a page index, a point on that page, and the Continuation to resume.
 */
package com.alvatia.public_classes

import androidx.pdf.PdfPoint
import kotlin.coroutines.Continuation

/** Sends a tap at a point of a PDF page. */
interface GestureDispatcher {
    fun dispatch(page: Int, point: PdfPoint, continuation: Continuation<Any?>): Any?
}
