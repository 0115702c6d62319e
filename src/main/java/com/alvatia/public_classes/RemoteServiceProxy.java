package com.alvatia.public_classes;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy extends RemoteProxyBase {

    public RemoteServiceProxy(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }

    /**
     * Transaction code 2 selects this call and code 3 the next one. The write order of the four
     * arguments must match what the remote side reads.
     */
    public final RemoteHandle sendForResult(RemoteHandleStub first, String name, int value, RemoteHandleStub second) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelInterfaces.writeInterface(request, first);
        request.writeString(name);
        request.writeInt(value);
        ParcelInterfaces.writeInterface(request, second);
        Parcel reply = transact(request, 2);
        RemoteHandle handle = RemoteHandleStub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read; reading a recycled Parcel is
        // invalid.
        reply.recycle();
        return handle;
    }

    public final RemoteHandle sendForSingle(RemoteHandleStub first, String name, int value, RemoteHandleStub second) throws RemoteException {
        Parcel request = obtainRequest();
        ParcelInterfaces.writeInterface(request, first);
        request.writeString(name);
        request.writeInt(value);
        ParcelInterfaces.writeInterface(request, second);
        Parcel reply = transact(request, 3);
        RemoteHandle handle = RemoteHandleStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }
}
