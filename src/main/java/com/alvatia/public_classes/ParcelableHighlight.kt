/*
 * Adds writeToParcel to HighlightItem; the write order must match the reading creator exactly.
 */
package com.alvatia.public_classes

import android.os.Parcel

/** A highlight that writes itself into a HighlightSavedState's parcel, in the order ParcelCreators reads it. */
interface ParcelableHighlight : HighlightItem {
    fun writeToParcel(dest: Parcel, flags: Int)
}
