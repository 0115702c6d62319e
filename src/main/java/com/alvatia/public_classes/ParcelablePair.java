/*
 * A SafeParcelable holding a version code, a ConnectionResult and a zav, written as tagged fields
 * 1 to 3. CREATOR supplies the reader for that layout.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelablePair> CREATOR = new IndexedParcelCreator(3);
    public final int versionCode;
    public final ConnectionResult first;
    public final zav second;

    public ParcelablePair(int versionCode, ConnectionResult first, zav second) {
        this.versionCode = versionCode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // Writes the header for field 1 by hand: id 1 in the low 16 bits and a 4-byte length in
        // the high 16 bits, followed by the int itself.
        parcel.writeInt(4 << 16 | 1);
        int version = this.versionCode;
        parcel.writeInt(version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.first, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.second, flags, false);
        // The object header opened at the start is closed last, so it can record the total size of
        // fields 1 to 3.
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
