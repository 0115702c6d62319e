/*
 * Wraps a remote binder as a callback; asBinder returns that same binder, which is the only
 * behaviour defined here.
 */
package com.alvatia.public_classes;

import android.os.IBinder;

/**
 * Client callback living in another process, reached through its binder.
 */
public final class CallbackProxy implements CallbackInterface {
    public final IBinder remote;

    public CallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
