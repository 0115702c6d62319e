/*
 * Reads fields strictly in write order, so a change on the writing side must be mirrored here or
 * every later field is misread.
 */
package com.alvatia.public_classes

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import androidx.pdf.content.PageMatchBounds

/**
 * Creator of the PDF viewer's saved highlights (kind 24): the tag and fields ParcelableEvent
 * writes, each highlight as its page, its bounds and its text start index.
 */
class ParcelCreators(@JvmField val kind: Int) : Parcelable.Creator<HighlightSavedState> {
    override fun createFromParcel(source: Parcel): HighlightSavedState {
        // The leading tag is read only to skip it.
        source.readInt()
        val id = source.readInt()
        val bounds = RectF().apply { readFromParcel(source) }
        val highlights = ArrayList<HighlightBound>()
        repeat(source.readInt()) {
            val pageNum = source.readInt()
            // A null list is read as empty; the text start index follows the rects, so it must be
            // read after them.
            val rects = source.createTypedArrayList(RectF.CREATOR) ?: emptyList<RectF>()
            highlights.add(HighlightBound(pageNum, PageMatchBounds(rects, source.readInt())))
        }
        return HighlightSavedState(id, bounds, highlights)
    }

    override fun newArray(size: Int): Array<HighlightSavedState?> = arrayOfNulls(size)
}
