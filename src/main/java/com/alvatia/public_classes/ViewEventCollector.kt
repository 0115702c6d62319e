/*
 * Flow collector bound to one PdfView. Every kind other than 7 just calls postInvalidate, which is
 * allowed from any thread. Under kind 7, a value that is not a Throwable is logged without a stack
 * trace.
 */
package com.alvatia.public_classes

import android.util.Log
import androidx.pdf.view.PdfView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands what a PDF view's flows emit back to the view: viewer state (kind 0) and form edits (kind 6)
 * redraw it; an error (kind 7) is logged.
 */
class ViewEventCollector(private val view: PdfView, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            7 -> Log.w("PdfView", "PDF view error", value as? Throwable)
            else -> view.postInvalidate()
        }
    }
}
