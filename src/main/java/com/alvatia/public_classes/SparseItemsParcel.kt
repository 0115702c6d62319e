/*
 * Flattens a MultiTypeWrapper's items, a SparseArray of item lists, together with a header and
 * footer point into a Parcel. The stream holds the entry count, then for each entry its key, its
 * list size and every item as a type tag followed by that type's fields. Header and footer follow
 * through their own writeToParcel. CREATOR reads the object back and must consume values in
 * exactly this order.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray

data class SparseItemsParcel(val wrapper: MultiTypeWrapper, val header: ParcelablePointWithFlag, val footer: ParcelablePointWithFlag) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val multiTypeWrapper = wrapper
        val parcelItems = multiTypeWrapper.items as SparseArray<List<BoundedImage>>
        // The entry count comes first so a reader knows how many key and list pairs follow.
        parcel.writeInt(parcelItems.size())
        val itemCount = parcelItems.size()
        for (i in 0 until itemCount) {
            val itemPosition = parcelItems.keyAt(i)
            val typeItems = parcelItems.valueAt(i)

            parcel.writeInt(itemPosition)
            parcel.writeInt(typeItems.size)

            // each item is written with a type tag followed by its fields
            typeItems.forEach {
                // Tags are 2 for HyperLinkSelection, 1 for PointedLabel, 4 for BitmapResource and
                // 3 for TextLabel, checked in this order.
                when (it) {
                    is HyperLinkSelection -> {
                        parcel.writeInt(2)
                        parcel.writeParcelable(it.icon, flags)
                        // TextUtils.writeToParcel writes a CharSequence, keeping supported spans.
                        TextUtils.writeToParcel(it.text, parcel, flags)
                        // The bounds count precedes the bounds, each written by
                        // HashTableOps.writeBounds.
                        parcel.writeInt(it.bounds.size)
                        it.bounds.forEach {b ->
                            HashTableOps.writeBounds(b, parcel)
                        }
                    }
                    is PointedLabel -> {
                        parcel.writeInt(1)
                        // The point is written inline as id, x, y and radius before the label.
                        val item = it.point
                        parcel.writeInt(item.id)
                        parcel.writeFloat(item.x)
                        parcel.writeFloat(item.y)
                        parcel.writeFloat(item.radius)
                        TextUtils.writeToParcel(it.label, parcel, flags)
                        parcel.writeInt(it.items.size)
                        it.items.forEach {b ->
                            HashTableOps.writeBounds(b, parcel)
                        }
                    }
                    is BitmapResource -> {
                        parcel.writeInt(4)
                        // Segments are written inline as id and four edge floats rather than
                        // through writeBounds.
                        parcel.writeInt(it.segments.size)
                        it.segments.forEach {
                            parcel.writeInt(it.id)
                            parcel.writeFloat(it.left)
                            parcel.writeFloat(it.top)
                            parcel.writeFloat(it.right)
                            parcel.writeFloat(it.bottom)
                        }
                    }
                    is TextLabel -> {
                        parcel.writeInt(3)
                        TextUtils.writeToParcel(it.label, parcel, flags)
                        it.items.let { bounds ->
                            parcel.writeInt(bounds.size)
                            bounds.forEach {b ->
                                HashTableOps.writeBounds(b, parcel)
                            }
                        }
                    }
                }
            }
        }
        // Header and footer come last, after every item.
        header.writeToParcel(parcel, flags)
        footer.writeToParcel(parcel, flags)
    }
    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField val CREATOR = IndexedCreator(21) as Parcelable.Creator<SparseItemsParcel>
    }
}
