package com.alvatia.public_classes

import android.graphics.pdf.PdfRenderer

/** A page of a plain [PdfRenderer]. */
class RenderedPdfPage(page: PdfRenderer.Page) : PdfPageImpl(page)
