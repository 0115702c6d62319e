/*
 * Safe-parcelable holder of a list and two booleans, written as fields 1 to 3.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlaggedListParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<FlaggedListParcel> CREATOR = new IndexedCreator(15);

    /**
     * Holds the caller's ArrayList itself, not a copy, so changes the caller makes later show up
     * when the parcel is written.
     */
    public final List items;
    public final boolean flagOne;
    public final boolean flagTwo;

    public FlaggedListParcel(ArrayList items, boolean flagOne, boolean flagTwo) {
        this.items = items;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeList(out, 1, Collections.unmodifiableList(this.items), false);
        // Each boolean goes out as a 4-byte int, 1 for true and 0 for false, after a header that
        // packs size 4 above the field id.
        out.writeInt(4 << 16 | 2);
        out.writeInt(flagOne ? 1 : 0);
        out.writeInt(4 << 16 | 3);
        out.writeInt(flagTwo ? 1 : 0);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
