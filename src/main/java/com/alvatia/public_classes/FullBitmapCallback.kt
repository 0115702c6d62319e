/*
 * Swaps the new bitmap into renderer.currentTask under renderer.lock, then calls pageSource with
 * the page index after the lock is released.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap

/** Publishes a rendered full-page bitmap as the renderer's current one and reports the page. */
class FullBitmapCallback(private val renderer: PageRenderer, private val scale: Float) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        synchronized(renderer.lock) {
            renderer.currentTask = FullPageBitmap(bitmap, scale)
        }
        renderer.pageSource.invoke(renderer.pageIndex)
    }
}
