/*
 * An immutable text-and-flag pair that can be written to a Parcel. Equality and hashing both use
 * the two fields. Reading a value back from a Parcel is left to the shared TypedParcelCreator.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

public class ParcelableTextFlag (
    @JvmField public val text: String,
    @JvmField public val enabled: Boolean
): Parcelable {
    public override fun describeContents(): Int {
        return 0
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is ParcelableTextFlag
                && text == other.text
                && enabled == other.enabled
    }

    public override fun hashCode(): Int {
        return Objects.hash(text, enabled)
    }

    public override fun writeToParcel(dest: Parcel, flags: Int): Unit {
        dest.writeString(text)
        // The flag is written as an int after the text, 1 for true and 0 for false, so a creator
        // must read a string and then an int in this order.
        dest.writeInt(if (enabled) 1 else 0)
    }

    public companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        public val CREATOR: Parcelable.Creator<ParcelableTextFlag> =
            TypedParcelCreator(21) as Parcelable.Creator<ParcelableTextFlag>
    }
}
