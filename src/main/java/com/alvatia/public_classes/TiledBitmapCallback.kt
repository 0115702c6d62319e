/*
 * Each call replaces the page's previewBitmap. That field is volatile, so the drawing thread sees
 * the newest bitmap.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap

/** Keeps a rendered preview as the tiled page's previewBitmap (kind 0 on a pan, 1 on a new tiling). */
class TiledBitmapCallback(private val target: TiledPageBitmap, private val kind: Int) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        target.previewBitmap = bitmap
    }
}
