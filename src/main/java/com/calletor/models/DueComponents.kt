/*
 * A Parcelable with no state: writeToParcel writes nothing and createFromParcel ignores the parcel
 * and returns a new empty instance. CREATOR is the static field that Android's unparcelling looks
 * up.
 */
package com.calletor.models

import android.os.Parcel
import android.os.Parcelable

/** One component of a due; DueResponse parcels a list of them. */
class DueComponents : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DueComponents> {
        override fun createFromParcel(parcel: Parcel): DueComponents {
            return DueComponents()
        }

        override fun newArray(size: Int): Array<DueComponents?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DueComponents> = Creator()
    }
}
