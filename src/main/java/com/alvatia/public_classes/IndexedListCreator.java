/*
 * Builds a ListParcel by reusing IndexedCreator.readFields with a single list field, and makes
 * typed ListParcel arrays.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Creator of ListParcel (kind 22): one list in field 1.
 */
public final class IndexedListCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedListCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Field 1 starts as an empty list, so an object without that field still yields a non-null
        // list.
        return new ListParcel((ArrayList) IndexedCreator.readFields(parcel, "-A")[1]);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ListParcel[size];
    }
}
