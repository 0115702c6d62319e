/*
 * Adapts a PdfRenderer-backed file to androidx.pdf's PdfDocument. The companion open builds the
 * renderer wrapper from a content Uri and reads the page count and form type once. Every page call
 * then goes through onPage, which switches to the IO dispatcher and holds the renderer's monitor
 * while the wrapper hands a page to the action. Search, page info, text and links map renderer
 * results into androidx.pdf models. Selection, annotations, page objects and form widgets return
 * null or empty. close takes the same monitor, so it waits for any page access in progress.
 */
package com.alvatia.public_classes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.PdfRendererPreV
import android.os.Build
import android.net.Uri
import android.util.Size
import android.util.SparseArray
import androidx.pdf.PdfDocument
import androidx.pdf.PdfFeature
import androidx.pdf.RenderParams
import androidx.pdf.annotation.content.KeyedPdfAnnotation
import androidx.pdf.annotation.content.KeyedPdfObject
import androidx.pdf.annotation.content.PdfObject
import androidx.pdf.content.PageMatchBounds
import androidx.pdf.content.PageSelection
import androidx.pdf.content.PdfPageGotoLinkContent
import androidx.pdf.content.PdfPageLinkContent
import androidx.pdf.content.PdfPageTextContent
import androidx.pdf.content.SelectionBoundary
import androidx.pdf.models.FormWidgetInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Executor

/** A PDF opened from a Uri and read page by page through android.graphics.pdf.PdfRenderer. */
class LoadedPdfDocument(
    override val uri: Uri,
    private val renderer: PdfRendererWrapper,
    override val pageCount: Int,
    override val formType: Int
) : PdfDocument {

    /**
     * Linearization is never probed, so callers always see UNKNOWN.
     */
    override val linearizationStatus: Int = PdfDocument.LINEARIZATION_STATUS_UNKNOWN

    /**
     * Fixed at display mode with no extra flags and form content on; getBitmap below does not read
     * this property.
     */
    override val renderParams: RenderParams =
        RenderParams(RenderParams.RENDER_MODE_FOR_DISPLAY, RenderParams.FLAG_RENDER_NONE, RenderParams.RENDER_FORM_CONTENT_ENABLED)

    // PdfRenderer allows one open page at a time, so every page access holds the renderer's lock.
    private suspend fun <R> onPage(pageNum: Int, action: (PdfPage) -> R): R =
        withContext(Dispatchers.IO) { synchronized(renderer) { renderer.withPage(pageNum, action) } }

    /** Search (1), links (4) and text extraction (5) are what PdfRenderer offers here. */
    fun supportsMode(mode: Int): Boolean = mode == 1 || mode == 4 || mode == 5

    /**
     * Goes through the feature's numeric value, so only values 1, 4 and 5 report true.
     */
    override fun isFeatureSupported(feature: PdfFeature): Boolean = supportsMode(feature.value)

    /**
     * Flags default to 0 here, as they do in the range variant.
     */
    override suspend fun getPageInfo(pageNumber: Int): PdfDocument.PageInfo = getPageInfo(pageNumber, 0L)

    /**
     * The flags are not used to build the result. It passes the page's height before its width,
     * and no form widget infos.
     */
    override suspend fun getPageInfo(pageNumber: Int, pageInfoFlags: Long): PdfDocument.PageInfo =
        onPage(pageNumber) { PdfDocument.PageInfo(pageNumber, it.height, it.width, emptyList()) }

    override suspend fun getPageInfos(pageRange: IntRange): List<PdfDocument.PageInfo> = getPageInfos(pageRange, 0L)

    /**
     * Pages are read one after another, and each takes the lock on its own. An empty range returns
     * an empty list without touching the renderer.
     */
    override suspend fun getPageInfos(pageRange: IntRange, pageInfoFlags: Long): List<PdfDocument.PageInfo> =
        pageRange.map { getPageInfo(it, pageInfoFlags) }

    /**
     * Walks the range one page at a time. A page with no match gets no entry, so an empty
     * SparseArray means nothing matched anywhere in the range.
     */
    override suspend fun searchDocument(query: String, pageRange: IntRange): SparseArray<List<PageMatchBounds>> {
        val results = SparseArray<List<PageMatchBounds>>()
        for (page in pageRange) {
            // The renderer's matches are collected under the page lock and mapped after it is
            // released. Each match keeps its bounds and the index of its first character in the
            // page text.
            val matches = onPage(page) { it.searchText(query) }.map { PageMatchBounds(it.bounds, it.textStartIndex) }
            if (matches.isNotEmpty()) results.put(page, matches)
        }
        return results
    }

    /**
     * All three selection calls always return null, whatever points or boundaries are given.
     */
    override suspend fun getSelectionBounds(pageNumber: Int, start: PointF, stop: PointF): PageSelection? = null

    override suspend fun getSelectionBounds(pageNumber: Int, start: SelectionBoundary, stop: SelectionBoundary): PageSelection? = null

    override suspend fun getSelectAllSelectionBounds(pageNumber: Int): PageSelection? = null

    /**
     * Only the text contents are mapped, each one's bounds with its text; the second list is
     * passed empty.
     */
    override suspend fun getPageContent(pageNumber: Int): PdfDocument.PdfPageContent =
        onPage(pageNumber) { page ->
            PdfDocument.PdfPageContent(page.textContents().map { PdfPageTextContent(it.bounds, it.text) }, emptyList())
        }

    /**
     * Both link kinds are read in a single page access. Goto links become in-document destinations
     * with page, x, y and zoom, and external links keep their bounds and uri.
     */
    override suspend fun getPageLinks(pageNumber: Int): PdfDocument.PdfPageLinks =
        onPage(pageNumber) { page ->
            PdfDocument.PdfPageLinks(
                page.gotoLinks().map {
                    val d = it.destination
                    PdfPageGotoLinkContent(it.bounds, PdfPageGotoLinkContent.Destination(d.pageNumber, d.xCoordinate, d.yCoordinate, d.zoom))
                },
                page.linkContents().map { PdfPageLinkContent(it.bounds, it.uri) }
            )
        }

    /**
     * These four calls always answer empty lists or null, so they never open a page.
     */
    override suspend fun getAnnotationsForPage(pageNum: Int): List<KeyedPdfAnnotation> = emptyList()

    override suspend fun getPageObjects(pageNum: Int, types: Long): List<KeyedPdfObject> = emptyList()

    override suspend fun getFormWidgetInfos(pageNum: Int, types: Long): List<FormWidgetInfo> = emptyList()

    override suspend fun getTopPageObjectAtPosition(pageNum: Int, point: PointF): PdfObject? = null

    /**
     * Each call returns a new source for that page. Its bitmaps are rendered on demand under the
     * renderer lock, and its close has nothing to release.
     */
    override fun getPageBitmapSource(pageNumber: Int): PdfDocument.BitmapSource = object : PdfDocument.BitmapSource {
        override val pageNumber: Int = pageNumber

        // Renders the whole page scaled to scaledPageSizePx, or only tileRegion of that scaled page.
        override suspend fun getBitmap(scaledPageSizePx: Size, tileRegion: Rect?): Bitmap = onPage(pageNumber) { page ->
            val bitmap = Bitmap.createBitmap(
                tileRegion?.width() ?: scaledPageSizePx.width,
                tileRegion?.height() ?: scaledPageSizePx.height,
                Bitmap.Config.ARGB_8888
            )
            // A new ARGB_8888 bitmap starts fully transparent, so filling it white gives any area
            // the renderer leaves unpainted a white background.
            bitmap.eraseColor(Color.WHITE)
            val transform = Matrix().apply {
                // Maps page points to the requested size, with each axis scaled on its own. For
                // example, a 612x792 page asked for at 1224x1584 px scales by 2 on both axes, and
                // a size with another aspect ratio stretches the page.
                setScale(scaledPageSizePx.width.toFloat() / page.width, scaledPageSizePx.height.toFloat() / page.height)
                // Shifting by the tile's top-left after scaling puts that part of the scaled page
                // at the bitmap's origin. For example, a tile from (500,300) to (756,556) yields a
                // 256x256 bitmap showing scaled pixels 500..755 across and 300..555 down.
                if (tileRegion != null) postTranslate(-tileRegion.left.toFloat(), -tileRegion.top.toFloat())
            }
            page.render(bitmap, null, transform)
            bitmap
        }

        override fun close() {}
    }

    // The document is read-only, so its content is never invalidated.
    override fun addOnPdfContentInvalidatedListener(executor: Executor, listener: PdfDocument.OnPdfContentInvalidatedListener) {}

    override fun removeOnPdfContentInvalidatedListener(listener: PdfDocument.OnPdfContentInvalidatedListener) {}

    /**
     * Synchronizing on renderer makes close wait until any onPage block in progress finishes.
     */
    override fun close() = synchronized(renderer) { renderer.close() }

    companion object {
        /** Opens uri with PdfRenderer (API 35+) or PdfRendererPreV; a missing or wrong password throws SecurityException. */
        @JvmStatic
        fun open(context: Context, uri: Uri, password: String?): LoadedPdfDocument {
            // openFileDescriptor can return null; requireNotNull turns that into an
            // IllegalArgumentException naming the Uri.
            val descriptor = requireNotNull(context.contentResolver.openFileDescriptor(uri, "r")) { "Cannot open $uri" }
            // If building the wrapper throws, the descriptor is closed before rethrowing, so it is
            // not left open. On success it stays open and passes to the wrapper.
            val renderer = try {
                PdfRendererWrapper(descriptor, password, if (Build.VERSION.SDK_INT >= 35) 1 else 2)
            } catch (e: Exception) {
                descriptor.close()
                throw e
            }
            val pdfRenderer = renderer.renderer
            // Anything that is not a PdfRenderer is cast to PdfRendererPreV, which throws
            // ClassCastException if it is neither.
            return if (pdfRenderer is PdfRenderer) LoadedPdfDocument(uri, renderer, pdfRenderer.pageCount, pdfRenderer.pdfFormType)
            else LoadedPdfDocument(uri, renderer, (pdfRenderer as PdfRendererPreV).pageCount, pdfRenderer.pdfFormType)
        }
    }
}
