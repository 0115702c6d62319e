package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels versionCode, first and second as fields 1 to 3. CREATOR must read them back in the same
 * layout.
 */
public final class ParcelablePair extends EventSource {
    public static final Parcelable.Creator<ParcelablePair> CREATOR = new IndexedParcelCreator(3);
    public final int versionCode;
    public final ConnectionStatus first;
    public final AccountResponse second;

    public ParcelablePair(int versionCode, ConnectionStatus first, AccountResponse second) {
        this.versionCode = versionCode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every begin call must be closed by finishObjectHeader with the returned position.
        int headerStart = ArrayCopy.beginObjectHeader(parcel, 20293);
        // The 4 matches the byte size of the int written next.
        ArrayCopy.writeHeader(parcel, 1, 4);
        int version = this.versionCode;
        parcel.writeInt(version);
        ArrayCopy.writeParcelable(parcel, 2, this.first, flags);
        ArrayCopy.writeParcelable(parcel, 3, this.second, flags);
        ArrayCopy.finishObjectHeader(parcel, headerStart);
    }
}
