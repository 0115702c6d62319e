package com.alvatia.public_classes

import android.os.Parcel
import androidx.pdf.content.PageMatchBounds

/**
 * Data class representing highlight boundaries on a page.
 * @param pageNum The page number where highlights are located.
 * @param pageMatchBounds The bounds of the highlighted area.
 */
data class HighlightBound(
    val pageNum: Int,
    val pageMatchBounds: PageMatchBounds
) : ParcelableHighlight {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageNum)
        dest.writeTypedList(pageMatchBounds.bounds)
        dest.writeInt(pageMatchBounds.textStartIndex)
    }
}
