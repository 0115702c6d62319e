/*
 * A parcelable event holding highlight bounds and a list of HighlightBound entries, compared by
 * type, bounds and highlights.
 */
package com.alvatia.public_classes

import android.graphics.RectF
import android.os.Parcelable
import java.util.ArrayList

class HighlightSavedState(
    id: Int,
    @JvmField val bounds: RectF,
    @JvmField val highlights: ArrayList<HighlightBound>
) : ParcelableEvent(id) {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HighlightSavedState) {
            return false
        }
        return type == other.type && bounds == other.bounds && highlights == other.highlights
    }

    /**
     * type is left out of the hash, which still agrees with equals because equal objects share
     * bounds and highlights.
     */
    override fun hashCode(): Int {
        return highlights.hashCode() + bounds.hashCode() * 31
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightSavedState> =
            ParcelCreators(24)
    }
}
