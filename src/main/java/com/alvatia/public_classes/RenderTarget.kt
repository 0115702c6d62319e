/*
 * bitmap is volatile, so one set on another thread is seen without locking; it stays null until
 * the tile is drawn.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.RectF

/** One tile of a TiledPageBitmap: its index, its bounds in scaled page pixels and its bitmap once drawn. */
class RenderTarget(@JvmField val index: Int, @JvmField val bounds: RectF) {
    @Volatile
    @JvmField
    var bitmap: Bitmap? = null
}
