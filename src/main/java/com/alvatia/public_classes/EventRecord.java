package com.alvatia.public_classes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final
class EventRecord extends EventSource
{
    public static final Parcelable.Creator<EventRecord> CREATOR = new IndexedCreator(29);

    public final Bundle extras;

    public final String name;

    public final long time;
    public final long elapsed;
    public final boolean active;

    public EventRecord(long time, long elapsed, boolean active, Bundle extras, String name)
    {
        super();
        this.time = time;
        this.elapsed = elapsed;
        this.active = active;
        this.extras = extras;
        this.name = name;
    }

    @Override
    public final void writeToParcel(final Parcel dest, int flags)
    {
        int start = ArrayCopy.beginObjectHeader(dest, 20293);
        ArrayCopy.writeHeader(dest, 1, 8);
        dest.writeLong(time);
        ArrayCopy.writeHeader(dest, 2, 8);
        dest.writeLong(elapsed);
        ArrayCopy.writeHeader(dest, 3, 4);
        dest.writeInt(active ? 1 : 0);
        ArrayCopy.writeBundle(dest, 7, extras);
        ArrayCopy.writeString(dest, 8, name);
        ArrayCopy.finishObjectHeader(dest, start);
    }
}
