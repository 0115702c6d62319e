/*
 * Forwards each call to the wrapped page, which must be a PdfRenderer.Page or a
 * PdfRendererPreV.Page. Every member tests for the first class and otherwise casts to the second,
 * so any other AutoCloseable fails with ClassCastException on first use. The two page classes
 * share method names but no common type, which is why the test is repeated in every member.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.PdfRendererPreV
import android.graphics.pdf.RenderParams

/** A page of a [PdfRenderer] or a [PdfRendererPreV]. */
open class PdfPageImpl(private val page: AutoCloseable) : PdfPage {
    /**
     * Built once per page and reused for every render; it asks for display-quality output.
     */
    private val displayParams = RenderParams.Builder(RenderParams.RENDER_MODE_FOR_DISPLAY).build()

    override val width: Int
        get() = if (page is PdfRenderer.Page) page.width else (page as PdfRendererPreV.Page).width

    override val height: Int
        get() = if (page is PdfRenderer.Page) page.height else (page as PdfRendererPreV.Page).height

    override fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?) =
        if (page is PdfRenderer.Page) page.render(bitmap, clip, transform, displayParams)
        else (page as PdfRendererPreV.Page).render(bitmap, clip, transform, displayParams)

    override fun searchText(query: String) =
        if (page is PdfRenderer.Page) page.searchText(query) else (page as PdfRendererPreV.Page).searchText(query)

    override fun textContents() =
        if (page is PdfRenderer.Page) page.textContents else (page as PdfRendererPreV.Page).textContents

    override fun linkContents() =
        if (page is PdfRenderer.Page) page.linkContents else (page as PdfRendererPreV.Page).linkContents

    override fun gotoLinks() =
        if (page is PdfRenderer.Page) page.gotoLinks else (page as PdfRendererPreV.Page).gotoLinks

    override fun close() = page.close()
}
