/*
 * Parcelable pair of a PDF point and a boolean. writeToParcel and the Parcel constructor must keep
 * the same field order (page number, x, y, flag), and CREATOR rebuilds instances through that
 * constructor.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import androidx.pdf.PdfPoint

class ParcelablePointWithFlag(
    @JvmField val point: PdfPoint,
    @JvmField val flag: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        // The index is written before the two coordinates.
        parcel.readInt().let { index -> PdfPoint(index, parcel.readFloat(), parcel.readFloat()) },
        parcel.readInt() == 1
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && other is ParcelablePointWithFlag) {
            if (other.point != point) {
                return false
            }
            return other.flag == flag
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines both fields with the 31 multiplier, in line with equals comparing the point and
        // the flag.
        val result = point.hashCode() * 31
        return flag.hashCode() + result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any change to this order must be mirrored in the Parcel constructor.
        parcel.writeInt(point.pageNum)
        parcel.writeFloat(point.x)
        parcel.writeFloat(point.y)
        // The flag goes out as 1 or 0, and the constructor reads it back as readInt() == 1.
        parcel.writeInt(if (flag) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelablePointWithFlag> {
            override fun createFromParcel(parcel: Parcel) = ParcelablePointWithFlag(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ParcelablePointWithFlag>(size)
        }
    }
}
