package com.alvatia.public_classes;

import android.os.IBinder;

public final class RemoteServiceProxy extends BinderProxyBase implements RemoteServiceApi {

    public RemoteServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
