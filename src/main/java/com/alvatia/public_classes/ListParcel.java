/*
 * Safe-parcelable wrapper for one list, written as field 1, with an IndexedListCreator built with
 * index 22 as its creator.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ListParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ListParcel> CREATOR = new IndexedListCreator(22);

    public final List items;

    public ListParcel(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        // finishObjectHeader returns to the position given here to record the total size, so the
        // two calls must enclose every field.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeList(out, 1, this.items, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
