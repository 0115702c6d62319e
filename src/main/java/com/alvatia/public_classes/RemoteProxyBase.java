/*
 * A caller gets a parcel from obtainRequest, writes its arguments after the token, then passes it
 * to transact with a method code.
 */
package com.alvatia.public_classes;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the binder proxies: each request starts with the interface token and is sent through
 * the binder.
 */
public class RemoteProxyBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxyBase(IBinder binder, String descriptor, int i) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel obtainRequest() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    public final Parcel transact(Parcel request, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, request, reply, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled before the exception is rethrown. On success the
            // caller owns the reply and must recycle it. The request is always recycled, so it
            // must not be reused.
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }
}
