/*
 * Wraps a remote IBinder. Z writes the list with Parcel.writeTypedList into the parcel returned by
 * g0 and hands that parcel to j0, so every element must be Parcelable.
 */
package com.alvatia.public_classes;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class TypedListProxy extends lw3 implements xi4 {
    public TypedListProxy(IBinder remote, String str, int i) {
        super(remote, str, i);
    }

    @Override
    public final void Z(List list) throws RemoteException {
        Parcel parcel = g0();
        parcel.writeTypedList(list);
        j0(parcel);
    }
}
