/*
 * Checks for cancellation before and after fetching the bitmap from the page cache, delivers it
 * otherwise, and turns some remote failures into a RequestFailedException for this one page.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.os.DeadObjectException
import android.os.RemoteException
import android.util.Size
import androidx.pdf.exceptions.RequestFailedException
import androidx.pdf.exceptions.RequestMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Renders a whole page at size and hands the bitmap to onRendered, unless the job was cancelled.
 */
class PageBitmapRenderCoroutine(
    val renderer: PageRenderer,
    val size: Size,
    val onRendered: (Bitmap) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.ensureActive()
        try {
            val bitmap = renderer.pageCache.getBitmap(size)
            // A bitmap finished after cancellation is dropped, not delivered.
            scope.ensureActive()
            onRendered(bitmap)
        } catch (e: RemoteException) {
            val message = e.message
            // DeadObjectException is a RemoteException subclass; it, or a message containing
            // unimplemented in any case, is reported for the single page, while other remote
            // errors are rethrown.
            if (message?.contains("unimplemented", true) == true || e is DeadObjectException) {
                val page = renderer.pageIndex
                renderer.callback.emit(RequestFailedException(RequestMetadata("pageBitmap", IntRange(page, page)), e))
            } else {
                throw e
            }
        } catch (e: IllegalStateException) {
        }
    }
}
