/*
 * Wraps a bitmap and one PDF rectangle as a Selection that can release the bitmap through close.
 * Equality and hashing use both the bitmap and the bounds.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import androidx.pdf.PdfRect
import androidx.pdf.selection.Selection

class BitmapResource(val bitmap: Bitmap, boundsRect: PdfRect) : Selection, AutoCloseable {

    companion object {
        @JvmField
        val CREATOR: Lazy<Bitmap> = lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8) }

    }

    override val bounds: List<PdfRect> = listOf(boundsRect)

    /**
     * While this is true, close leaves the bitmap unrecycled, so a caller that still draws it can
     * set this before other code closes the object.
     */
    var keepOpen = false

    override fun close() {
        if (!bitmap.isRecycled && !keepOpen) {
            bitmap.recycle()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BitmapResource) {
            return false
        }
        if (other.bitmap != bitmap) {
            return false
        }
        if (other.bounds != bounds) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return bounds.hashCode() + bitmap.hashCode() * 31
    }
}
