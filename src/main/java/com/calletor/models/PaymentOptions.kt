/*
 * Describes one payment option read from JSON and lets Android pass it between components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same order:
 * type, amount, isAllowed, title, description, paymentFrequency. A field added to one side but not
 * the other, or at a different position, shifts every later read.
 */
package com.calletor.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentOptions(@Expose @SerializedName("type") var type: String? = null,
                          @Expose @SerializedName("amount") var amount: Double? = null,
                          @Expose @SerializedName("isAllowed") var isAllowed: Boolean? = null,
                          @Expose @SerializedName("title") var title: String? = null,
                          @Expose @SerializedName("description") var description: String? = null,
                          @Expose @SerializedName("paymentFrequency") var paymentFrequency: String? = null) : Parcelable {

    // Nullable values are written with a leading 0/1 int telling whether a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings go in directly, since a parcel string can itself hold null.
        parcel.writeString(type)
        if (amount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(amount!!)
        }
        if (isAllowed == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, so a present false writes the flag 1 and then 0.
            parcel.writeInt(if (isAllowed!!) 1 else 0)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(paymentFrequency)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PaymentOptions> {
        override fun createFromParcel(parcel: Parcel): PaymentOptions {
            return PaymentOptions(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PaymentOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOptions> = Creator()
    }

}
