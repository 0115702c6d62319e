package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlaggedListParcel extends EventSource {

    public static final Parcelable.Creator<FlaggedListParcel> CREATOR = new IndexedCreator(15);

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
        // Each boolean goes out as a 4-byte int, 1 or 0, after a header carrying its field number
        // and that size.
        int start = ArrayCopy.startBlock(out, 20293);
        // The list is written through an unmodifiable view.
        ArrayCopy.putList(out, 1, Collections.unmodifiableList(this.items));
        ArrayCopy.putHeader(out, 2, 4);
        out.writeInt(flagOne ? 1 : 0);
        ArrayCopy.putHeader(out, 3, 4);
        out.writeInt(flagTwo ? 1 : 0);
        ArrayCopy.endBlock(out, start);
    }
}
