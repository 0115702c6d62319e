/*
 * Rebuilds a BundleParcel from a parcel by reading its fields with IndexedCreator under the "-B"
 * layout, then taking the entry at index 1 as the bundle.
 */
package com.alvatia.public_classes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of BundleParcel (kind 21): one bundle in field 1.
 */
public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BundleParcel((Bundle) IndexedCreator.readFields(parcel, "-B")[1]);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a BundleParcel array of the requested size with every slot null, so typed array
        // reads from a parcel work.
        return new BundleParcel[size];
    }
}
