/*
 * Creates the parcelable objects by kind when Android reads them from a parcel.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable.Creator of the byte-array parcels, picked by kind. Kind 0 reads a SerializedConfig;
 * other kinds have no reader here and refuse.
 */
@SuppressWarnings({"rawtypes"})
public final class ByteParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ByteParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 0) return new SerializedConfig(parcel);
        // Any kind but 0 throws when reading, yet newArray still returns a plain Object array for
        // it.
        throw new IllegalArgumentException("No reader for parcel kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 0 ? new SerializedConfig[size] : new Object[size];
    }
}
