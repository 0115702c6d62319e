/*
 * Rebuilds parcelled states by kind. Kind 17 peeks a leading tag to choose the concrete state's
 * creator, and every other case throws.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable.Creator of several classes, picked by kind. Kind 17 reads a ParcelableEvent by the
 * leading tag its writeToParcel puts first (1: HighlightSavedState); other kinds and tags have no
 * reader here and refuse.
 */
@SuppressWarnings({"rawtypes"})
public final class IndexedParcelCreator implements Parcelable.Creator {
    private final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 17) {
            // The tag is only peeked: the state's own creator reads it again.
            int start = parcel.dataPosition();
            int tag = parcel.readInt();
            parcel.setDataPosition(start);
            // Any tag other than 1, for example 2, falls through to the exception below.
            if (tag == 1) return HighlightSavedState.CREATOR.createFromParcel(parcel);
        }
        throw new IllegalArgumentException("No reader for parcel kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        // Kind 17 gets a ParcelableEvent array; every other kind gets a plain Object array here
        // rather than an exception like the one createFromParcel throws.
        return kind == 17 ? new ParcelableEvent[size] : new Object[size];
    }
}
