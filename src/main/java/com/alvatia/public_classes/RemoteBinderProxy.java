package com.alvatia.public_classes;

import android.os.IBinder;

/**
 * Adds no behaviour of its own; all arguments go to BinderProxyBase.
 */
public final class RemoteBinderProxy extends BinderProxyBase implements RemoteBinderInterface {
    public RemoteBinderProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
