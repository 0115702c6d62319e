/*
 * Holds one loan account's due record, read from JSON by Gson, and lets it travel through an
 * Android Parcel. writeToParcel writes the fields in a fixed order: first the four strings, then
 * each number and the component list, each behind a presence flag. Creator.createFromParcel reads
 * them back in exactly that order, so adding or reordering a field must change both methods
 * together. Each DueComponents item is written by its own writeToParcel and read back through
 * DueComponents.CREATOR.
 */
package com.calletor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DueResponse(
    @SerializedName("loanAccountId") @Expose var loanAccountId: String? = null,
    @SerializedName("dueDate") @Expose var dueDate: String? = null,
    @SerializedName("currency") @Expose var currency: String? = null,
    @SerializedName("status") @Expose var status: String? = null,
    @SerializedName("totalDueAmount") @Expose var totalDueAmount: Double? = null,
    @SerializedName("totalPaidAmount") @Expose var totalPaidAmount: Double? = null,
    @SerializedName("dpd") @Expose var dpd: Int? = null,
    @SerializedName("dueComponents") @Expose var dueComponents: List<DueComponents>? = null,
    @SerializedName("amount") @Expose var amount: Double? = null
) : Parcelable {

    // Each nullable value is preceded by a 0/1 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loanAccountId)
        parcel.writeString(dueDate)
        parcel.writeString(currency)
        parcel.writeString(status)
        // Copying the mutable property into a local lets Kotlin smart-cast it to a non-null Double
        // for writeDouble.
        val totalDueAmount = totalDueAmount
        if (totalDueAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalDueAmount)
        }
        val totalPaidAmount = totalPaidAmount
        if (totalPaidAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalPaidAmount)
        }
        val dpd = dpd
        if (dpd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dpd)
        }
        val dueComponents = dueComponents
        if (dueComponents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the reader knows how many to read; two components
            // give flag 1, size 2, then two component records.
            parcel.writeInt(dueComponents.size)
            for (components in dueComponents) {
                components.writeToParcel(parcel, flags)
            }
        }
        val amount = amount
        if (amount == null) {
            parcel.writeInt(0)
            // amount is the last field, so nothing else has to be written after the absent flag.
            return
        }
        parcel.writeInt(1)
        parcel.writeDouble(amount)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    class Creator : Parcelable.Creator<DueResponse> {
        override fun createFromParcel(parcel: Parcel): DueResponse {
            val loanAccountId = parcel.readString()
            val dueDate = parcel.readString()
            val currency = parcel.readString()
            val status = parcel.readString()
            val totalDueAmount = if (parcel.readInt() == 0) null else parcel.readDouble()
            val totalPaidAmount = if (parcel.readInt() == 0) null else parcel.readDouble()
            val dpd = if (parcel.readInt() == 0) null else parcel.readInt()
            // An ArrayList is built here so items can be added while reading.
            val dueComponents: ArrayList<DueComponents>?
            if (parcel.readInt() == 0) {
                dueComponents = null
            } else {
                val size = parcel.readInt()
                dueComponents = ArrayList(size)
                var i = 0
                // Flag 1 with size 0 gives an empty list, which is kept apart from a null list
                // (flag 0).
                while (i != size) {
                    dueComponents.add(DueComponents.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            // The test is written the other way round from the lines above, but it means the same:
            // any nonzero flag means a value follows.
            val amount = if (parcel.readInt() != 0) parcel.readDouble() else null
            // Arguments are positional and must follow the constructor's order.
            return DueResponse(loanAccountId, dueDate, currency, status, totalDueAmount, totalPaidAmount, dpd, dueComponents, amount)
        }

        override fun newArray(size: Int): Array<DueResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DueResponse> = Creator()
    }
}
