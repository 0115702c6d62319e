package com.alvatia.public_classes;

import android.os.IBinder;

/**
 * All behaviour comes from BaseBinderProxy; this class only ties it to RemoteService.
 */
public final class IpcBinderClient extends BaseBinderProxy implements RemoteService {
    public IpcBinderClient(IBinder iBinder, String descriptor, int stubApiVersion) {
        super(iBinder, descriptor, stubApiVersion);
    }
}
