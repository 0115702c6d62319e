/*
 * Serves incoming binder calls for PostMessageServiceContract and relays two of them to a callback
 * binder passed inside each call. Each relay reads the callback and its arguments from the
 * incoming parcel and rewrites them under CallbackInterface's descriptor in a fresh request
 * parcel. It then transacts synchronously on the callback's binder, so the caller waits until the
 * callback returns.
 */
package com.alvatia.public_classes;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CustomTabsCallbackStub extends Binder implements PostMessageServiceContract {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String str = PostMessageServiceContract.DESCRIPTOR;
        // Calls in this range must begin with this interface's token; enforceInterface throws
        // SecurityException when it does not match.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(str);
        }
        if (code == 1598968902) {
            reply.writeString(str);
            return true;
        } else if (code != 16777215) {
            if (code == 2) {
                CallbackInterface callbackInterface = CallbackStub.asInterface(data.readStrongBinder());
                Bundle bundle = data.readTypedObject(Bundle.CREATOR);
                CallbackProxy callbackProxy = (CallbackProxy) callbackInterface;
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(CallbackInterface.DESCRIPTOR);
                    request.writeTypedObject(bundle, 0);
                    // Code 2 becomes transaction 4 carrying only the bundle. A false return means
                    // the callback binder does not handle that code.
                    if (!callbackProxy.remote.transact(4, request, response, 0)) {
                        throw new RemoteException("Method onMessageChannelReady is unimplemented.");
                    }
                    // readException rethrows any exception the callback wrote into its reply. The
                    // finally block returns both parcels to the pool even when that happens.
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
                // The reply must begin with the no-exception marker, because the caller reads it
                // before any result.
                reply.writeNoException();
            } else if (code != 3) {
                // Codes not handled here go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                CallbackInterface callbackInterface = CallbackStub.asInterface(data.readStrongBinder());
                String message = data.readString();
                Bundle bundle = data.readTypedObject(Bundle.CREATOR);
                CallbackProxy callbackProxy = (CallbackProxy) callbackInterface;
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(CallbackInterface.DESCRIPTOR);
                    request.writeString(message);
                    request.writeTypedObject(bundle, 0);
                    // Code 3 becomes transaction 5, carrying the message string followed by the
                    // bundle.
                    if (!callbackProxy.remote.transact(5, request, response, 0)) {
                        throw new RemoteException("Method onPostMessage is unimplemented.");
                    }
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
                reply.writeNoException();
            }
            return true;
        } else {
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        }
    }
}
