/*
 * Renders one PDF page to bitmaps at a requested zoom. When the scaled page fits inside the view
 * it uses a single full-page bitmap; otherwise it uses a tiled bitmap plus a low-resolution
 * preview. render() is the entry point: it either updates the tiles of the bitmap already shown,
 * or cancels the pending work and starts again. The shown bitmap lives in currentTask, which is
 * read and written under lock. pendingTask and renderedScale track the jobs launched for the
 * latest scale. close() drops all of this and closes the page's bitmap source.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size

import androidx.annotation.GuardedBy
import androidx.pdf.PdfDocument

import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.math.roundToInt

class PageRenderer(
    val pageIndex: Int,
    val pageSize: Point,
    document: PdfDocument,
    val scope: CoroutineScope,
    val viewSize: Point,
    val pageSource: (Int) -> Unit,
    val callback: MutableSharedFlow<Throwable>
) : AutoCloseable {

    companion object {
        @JvmField
        val MAX_BITMAP_SIZE = Point(800, 800)
    }

    /**
     * Half the view in each axis, by integer division, so a width of 1081 gives 540; tiled
     * previews are fitted into this size.
     */
    val halfSize = Point(viewSize.x / 2, viewSize.y / 2)
    val lock = Any()
    /**
     * The document must be a LoadedPdfDocument, or construction fails with a ClassCastException;
     * the source is closed in close().
     */
    val pageCache: PdfDocument.BitmapSource = (document as LoadedPdfDocument).getPageBitmapSource(pageIndex)

    @GuardedBy("lock")
    @JvmField var currentTask: PageBitmap? = null

    /**
     * Jobs launched by the latest render call; unlike currentTask, this and renderedScale are
     * accessed without the lock.
     */
    var pendingTask: RenderJob? = null

    /**
     * Scale of the latest started render; render compares it with the requested scale to find work
     * for that scale that is still running.
     */
    var renderedScale: Float? = null

    /**
     * Clears the scale and the shown bitmap first, then cancels any running jobs and closes the
     * bitmap source.
     */
    override fun close() {
        renderedScale = null
        synchronized(lock) {
            currentTask = null
        }
        pendingTask?.cancel()
        pendingTask = null
        pageCache.close()
    }

    fun getCurrentTask(): PageBitmap? = synchronized(lock) {
        currentTask
    }

    /**
     * Scales the page, then shrinks both sides by 10% per step until both fit, which keeps the
     * aspect ratio. Example: a 1000x500 page at scale 1 with a 400x400 limit takes nine steps
     * (factor about 0.387) and returns 387x194. A size that already fits is only rounded.
     */
    fun computeFitSize(scale: Float, maxViewSize: Point): Size {
        val scaledSize = PointF(pageSize.x * scale, pageSize.y * scale)
        while (scaledSize.x > maxViewSize.x || scaledSize.y > maxViewSize.y) {
            scaledSize.x *= 0.9f
            scaledSize.y *= 0.9f
        }

        return Size(scaledSize.x.roundToInt(), scaledSize.y.roundToInt())
    }

    // Updates the tiles of the current bitmap, or starts a new tiled or full-page render
    fun render(
        scale: Float,
        tile: RectF,
        panVal: Boolean
    ) {
        val tileSizeLimited = halfSize
        // Visible region in scaled page pixels, clipped to the scaled page. Example: tile
        // (10,20,110,220) at scale 2 becomes (20,40,220,440). RectF.intersect leaves the rectangle
        // unchanged when there is no overlap.
        val pageTile = RectF(tile).apply {
            set(left * scale, top * scale, right * scale, bottom * scale)
            intersect(0f, 0f, pageSize.x * scale, pageSize.y * scale)
        }

        // True when a render for this same scale is still running, even if its bitmap has not been
        // published yet.
        val sameTask = renderedScale == scale && pendingTask?.isActive() == true
        val current = getCurrentTask()
        // Reuses existing work when the shown bitmap or a running render already has this scale.
        // While panning, this applies only if the page still needs tiles at this scale. Every
        // other case falls through to a full restart.
        if ((current != null && current.scale() == scale || sameTask) && (!panVal || isLargerThanView(scale))) {
            if (panVal) {
                // Panning: each visible tile is rendered again, with its active job cancelled
                // first, and a fresh preview replaces the old preview job. A full-page bitmap
                // leaves this branch doing nothing.
                val tiledBitmap = getCurrentTask() as? TiledPageBitmap
                if (tiledBitmap != null) {
                    val tiledTask = pendingTask as? TiledRenderJob
                    val tileJobs: MutableMap<Int, SingleRenderJob> = LinkedHashMap()
                    var previousJob: Job? = null
                    for (bitmapTile in tiledBitmap.tiles) {
                        val existingJob = tiledTask?.tileJobs?.get(bitmapTile.index) as SingleRenderJob?
                        if ((bitmapTile.bounds as RectF).intersects(pageTile.left, pageTile.top, pageTile.right, pageTile.bottom)) {
                            if (existingJob != null && existingJob.job.isActive) {
                                existingJob.cancel()
                            }
                            // Each tile coroutine is handed the job launched just before it in
                            // this loop, or null for the first.
                            previousJob = CoroutineLauncher.launch(
                                scope, null, null, PageTileRenderCoroutine(previousJob, this, scale, bitmapTile), 3
                            )
                            tileJobs[bitmapTile.index] = SingleRenderJob(previousJob)
                        }
                    }
                    tiledTask?.previewJob?.cancel()
                    val fitSize = computeFitSize(scale, tileSizeLimited)
                    val onRendered = TiledBitmapCallback(tiledBitmap, 0)
                    val previewJob = SingleRenderJob(
                        CoroutineLauncher.launch(scope, null, null, PageBitmapRenderCoroutine(this, fitSize, onRendered), 3)
                    )
                    // pendingTask and renderedScale change only when a visible tile was found;
                    // otherwise the earlier pendingTask stays in place.
                    if (tileJobs.isNotEmpty()) {
                        pendingTask = TiledRenderJob(tileJobs, previewJob)
                        renderedScale = scale
                        return
                    }
                }
            } else {
                // Not panning: active jobs of visible tiles are kept, and visible tiles without a
                // bitmap get a new job. Tiles out of view have their job cancelled and their
                // bitmap released, and the previous preview job is carried over.
                val tiledBitmap = getCurrentTask() as? TiledPageBitmap
                if (tiledBitmap != null) {
                    val tiledTask = pendingTask as? TiledRenderJob
                    val tileJobs: MutableMap<Int, SingleRenderJob> = LinkedHashMap()
                    var previousJob: Job? = null
                    for (bitmapTile in tiledBitmap.tiles) {
                        val existingJob = tiledTask?.tileJobs?.get(bitmapTile.index) as SingleRenderJob?
                        val bounds = bitmapTile.bounds as RectF
                        val index = bitmapTile.index
                        if (bounds.intersects(pageTile.left, pageTile.top, pageTile.right, pageTile.bottom)) {
                            if (existingJob != null && existingJob.job.isActive) {
                                tileJobs[index] = existingJob
                            } else if ((bitmapTile.bitmap as Bitmap?) == null) {
                                previousJob = CoroutineLauncher.launch(
                                    scope, null, null, PageTileRenderCoroutine(previousJob, this, scale, bitmapTile), 3
                                )
                                tileJobs[index] = SingleRenderJob(previousJob)
                            }
                        } else {
                            existingJob?.cancel()
                            bitmapTile.bitmap = null
                        }
                    }
                    if (tileJobs.isNotEmpty()) {
                        pendingTask = TiledRenderJob(tileJobs, tiledTask?.previewJob)
                        renderedScale = scale
                    }
                }
            }
            // Every matching case ends here, even when the shown bitmap is not tiled and nothing
            // was updated.
            return
        }

        // Full restart: anything still running for an older scale or region is cancelled before
        // new work is launched.
        pendingTask?.cancel()
        val newTask: RenderJob
        if (isLargerThanView(scale)) {
            val scaledSize = Point(
                (pageSize.x * scale).roundToInt(),
                (pageSize.y * scale).roundToInt()
            )
            val tiledBitmap = TiledPageBitmap(MAX_BITMAP_SIZE, scaledSize, scale)
            // The old preview, or else the old full-page bitmap, becomes the new preview, so
            // something is drawn until the new preview job finishes.
            var previewBitmap = (getCurrentTask() as? TiledPageBitmap)?.previewBitmap
            if (previewBitmap == null) {
                previewBitmap = (getCurrentTask() as? FullPageBitmap)?.bitmap
            }
            tiledBitmap.previewBitmap = previewBitmap
            // Published under the same lock that getCurrentTask reads under.
            synchronized(lock) {
                currentTask = tiledBitmap
            }
            val fitSize = computeFitSize(scale, tileSizeLimited)
            val onRendered = TiledBitmapCallback(tiledBitmap, 1)
            val previewJob = SingleRenderJob(
                CoroutineLauncher.launch(scope, null, null, PageBitmapRenderCoroutine(this, fitSize, onRendered), 3)
            )
            val tileJobs: MutableMap<Int, SingleRenderJob> = LinkedHashMap()
            var previousJob: Job? = null
            // Only tiles overlapping the visible region are rendered now; later render calls fill
            // in the others as they come into view.
            for (bitmapTile in tiledBitmap.tiles) {
                val bounds = bitmapTile.bounds as RectF
                if (pageTile.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
                    previousJob = CoroutineLauncher.launch(
                        scope, null, null, PageTileRenderCoroutine(previousJob, this, scale, bitmapTile), 3
                    )
                    tileJobs[bitmapTile.index] = SingleRenderJob(previousJob)
                }
            }
            // toMap copies the map, so the job keeps its own set of tile entries.
            newTask = TiledRenderJob(tileJobs.toMap(), previewJob)
        } else {
            // The page fits in the view, so one bitmap fitted to the whole view is rendered, with
            // no tiles or preview.
            val fitSize = computeFitSize(scale, viewSize)
            val onRendered = FullBitmapCallback(this, scale)
            newTask = SingleRenderJob(
                CoroutineLauncher.launch(scope, null, null, PageBitmapRenderCoroutine(this, fitSize, onRendered), 3)
            )
        }
        pendingTask = newTask
        renderedScale = scale
    }

    /**
     * True when the scaled page reaches or exceeds the view in either dimension. Example: a
     * 600x800 page at scale 2 in a 1080x1920 view gives 1200 >= 1080, so tiles are used.
     */
    fun isLargerThanView(scale: Float): Boolean {
        val scaledPageSize = PointF(pageSize.x * scale, pageSize.y * scale)
        return scaledPageSize.x >= viewSize.x || scaledPageSize.y >= viewSize.y
    }
}
