/*
 * Parcelable creator that reads a ParcelableEvent through that class's own CREATOR and wraps it in
 * a ParcelableValue, building arrays typed as ParcelableValue.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

public final class WrapperCreator
        implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // All reading is left to ParcelableEvent.CREATOR, so the parcel layout consumed here is
        // exactly the one it expects.
        Object rawEvent = ParcelableEvent.CREATOR.createFromParcel(parcel);
        ParcelableEvent parcelableResult = (ParcelableEvent) rawEvent;
        return new ParcelableValue(parcelableResult);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ParcelableValue[i];
    }
}
