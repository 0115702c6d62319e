package com.alvatia.public_classes

import android.graphics.Bitmap

class BitmapResource(val bitmap: Bitmap, boundsRect: BoundsRect) : BoundedImage, AutoCloseable {

    companion object {
        @JvmField
        val CREATOR = SafeLazy<Bitmap>(DependencyProvider(13))

    }

    override val bounds: List<BoundsRect> = ListUtil.wrap(boundsRect)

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
