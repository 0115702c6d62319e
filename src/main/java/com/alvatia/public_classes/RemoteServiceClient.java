/*
 * Concrete binder proxy that hands its binder, tag and logging flags straight to RemoteProxyBase.
 */
package com.alvatia.public_classes;

import android.os.IBinder;

public final class RemoteServiceClient extends RemoteProxyBase
{
    public RemoteServiceClient(IBinder binder, String tag, int loggingFlags) {
        super(binder, tag, loggingFlags);
    }
}
