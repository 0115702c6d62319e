/*
 * Renders one tile of a page into a RenderTarget. It first waits for an optional loader job. It
 * then sizes the whole page by the scale, fetches the bitmap for the target's bounds from the page
 * cache, hands it to the target and invokes pageSource with the page index. Remote failures whose
 * message contains "unimplemented", or that come from a dead remote process, are reported through
 * the renderer's callback. Other remote failures are rethrown, and an IllegalStateException drops
 * the tile.
 */
package com.alvatia.public_classes

import android.graphics.Rect
import android.graphics.RectF
import android.os.DeadObjectException
import android.os.RemoteException
import android.util.Size
import androidx.pdf.exceptions.RequestFailedException
import androidx.pdf.exceptions.RequestMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.math.roundToInt

class PageTileRenderCoroutine(
    val loader: Job?,
    val renderer: PageRenderer,
    val scale: Float,
    val target: RenderTarget
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val factor = scale
        val pageRenderer = renderer
        val pageIndex = pageRenderer.pageIndex
        val point = pageRenderer.pageSize

        val renderTarget = target
        // A null loader means there is nothing to wait for; otherwise rendering never starts
        // before the loader job ends.
        loader?.join()

        scope.ensureActive()
        try {
            val bitmap = pageRenderer.pageCache.let { cache ->
                val width = (point.x.toFloat() * factor).roundToInt()
                val height = (point.y.toFloat() * factor).roundToInt()
                val size = Size(width, height)
                // roundOut widens fractional bounds outward to whole pixels, so a partly covered
                // edge pixel is still included in the tile.
                val rect = Rect().apply { (renderTarget.bounds as RectF).roundOut(this) }
                cache.getBitmap(size, rect)
            }
            // Checking again after the fetch keeps a render cancelled during the fetch from
            // overwriting the target's bitmap.
            scope.ensureActive()
            renderTarget.bitmap = bitmap
            pageRenderer.pageSource.invoke(pageIndex)
        } catch (e: RemoteException) {
            val message = e.message
            if (message?.contains("unimplemented", true) == true ||
                e is DeadObjectException) {
                pageRenderer.callback.emit(
                    RequestFailedException(RequestMetadata("pageBitmapTile", IntRange(pageIndex, pageIndex)), e)
                )
            } else {
                throw e
            }
        } catch (e: IllegalStateException) {
            // The tile is dropped without an error report
        }
    }
}
