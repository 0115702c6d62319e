/*
 * A PageBitmap that returns the scale it was built with.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap

/** The whole page in one bitmap. */
class FullPageBitmap(@JvmField val bitmap: Bitmap, private val scale: Float) : PageBitmap {
    override fun scale(): Float = scale
}
