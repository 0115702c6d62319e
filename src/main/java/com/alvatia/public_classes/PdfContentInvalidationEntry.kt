/*
 * Pairs a content-invalidation listener with the executor given alongside it.
 */
package com.alvatia.public_classes

import androidx.pdf.PdfDocument
import java.util.concurrent.Executor

data class PdfContentInvalidationEntry(val executor: Executor, val listener: PdfDocument.OnPdfContentInvalidatedListener)
