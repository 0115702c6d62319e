/*
 * Splits a scaled page into a grid of RenderTargets on construction. The tile list is fixed after
 * that, while previewBitmap may be swapped from any thread.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.RectF

/**
 * A page larger than the view, cut into tiles of tileSize over the scaled page size, row by row;
 * previewBitmap is a smaller bitmap of the whole page shown until the tiles arrive.
 */
class TiledPageBitmap(tileSize: Point, scaledSize: Point, private val scale: Float) : PageBitmap {
    @Volatile
    @JvmField
    var previewBitmap: Bitmap? = null

    @JvmField
    val tiles: List<RenderTarget>

    init {
        // Ceiling division. A scaled size of 1000x700 with 256x256 tiles gives 4 columns and 3
        // rows. Tile 11 spans 768..1000 by 512..700, with its right and bottom edges clipped to
        // the page.
        val cols = (scaledSize.x + tileSize.x - 1) / tileSize.x
        val rows = (scaledSize.y + tileSize.y - 1) / tileSize.y
        tiles = List(rows * cols) { index ->
            val left = (index % cols) * tileSize.x
            val top = (index / cols) * tileSize.y
            RenderTarget(
                index,
                RectF(left.toFloat(), top.toFloat(), minOf(left + tileSize.x, scaledSize.x).toFloat(), minOf(top + tileSize.y, scaledSize.y).toFloat())
            )
        }
    }

    override fun scale(): Float = scale
}
