package com.alvatia.public_classes;

import android.os.IBinder;

/**
 * All behaviour comes from RemoteProxyBase; this class only ties it to RemoteServiceInterface.
 */
public final class IpcBinderClient extends RemoteProxyBase implements RemoteServiceInterface {
    public IpcBinderClient(IBinder iBinder, String descriptor, int stubApiVersion) {
        super(iBinder, descriptor, stubApiVersion);
    }
}
