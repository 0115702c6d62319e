/*
 * Holds one event record made of two longs, an active flag, an extras Bundle and a name. It writes
 * them in safe-parcel layout with field ids 1, 2, 3, 7 and 8 between an object header and its
 * finish call.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final
class EventRecord extends AbstractSafeParcelable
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
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // A safe-parcel field header packs the field size in bytes into the upper 16 bits and the
        // field id into the lower 16, so 8 << 16 | 1 announces an 8-byte field with id 1.
        dest.writeInt(8 << 16 | 1);
        dest.writeLong(time);
        dest.writeInt(8 << 16 | 2);
        dest.writeLong(elapsed);
        // The boolean goes out as a 4-byte int with id 3, holding 1 for true and 0 for false.
        dest.writeInt(4 << 16 | 3);
        dest.writeInt(active ? 1 : 0);
        // Passing false means a null extras or name is left out of the parcel rather than written
        // as an explicit null.
        SafeParcelWriter.writeBundle(dest, 7, extras, false);
        SafeParcelWriter.writeString(dest, 8, name, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
