package com.alvatia.public_classes;

import android.os.IBinder;

/**
 * Adds no behaviour of its own; all arguments go to RemoteProxyBase.
 */
public final class RemoteBinderProxy extends RemoteProxyBase implements RemoteServiceInterface {
    public RemoteBinderProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
