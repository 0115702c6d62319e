/*
 * Binder proxy with two calls that send the same request layout: a first object wrapper, a name,
 * an int and a second wrapper. Each reads back one object wrapper. They differ only in transaction
 * code, 2 for sendForResult and 3 for sendForSingle.
 */
package com.alvatia.public_classes;

import com.google.android.gms.dynamic.IObjectWrapper;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy extends RemoteProxyBase implements RemoteServiceInterface {

    public RemoteServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }

    public final IObjectWrapper sendForResult(IObjectWrapper.Stub first, String name, int value, IObjectWrapper.Stub second) throws RemoteException {
        Parcel request = obtainRequest();
        request.writeStrongInterface(first);
        request.writeString(name);
        request.writeInt(value);
        request.writeStrongInterface(second);
        Parcel reply = transact(request, 2);
        // The binder is read out before the reply is recycled, since a Parcel must not be used
        // after recycle.
        IObjectWrapper handle = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public final IObjectWrapper sendForSingle(IObjectWrapper.Stub first, String name, int value, IObjectWrapper.Stub second) throws RemoteException {
        Parcel request = obtainRequest();
        request.writeStrongInterface(first);
        request.writeString(name);
        request.writeInt(value);
        request.writeStrongInterface(second);
        Parcel reply = transact(request, 3);
        IObjectWrapper handle = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }
}
