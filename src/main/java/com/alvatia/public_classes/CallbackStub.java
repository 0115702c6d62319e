/*
 * Converts a raw IBinder to a callback with the usual binder lookup: null gives null, an
 * in-process object comes back as is, and anything else is wrapped.
 */
package com.alvatia.public_classes;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a binder into a client callback: the local object when it lives in this process, else a proxy.
 */
public final class CallbackStub {
    public static CallbackInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The lookup uses DESCRIPTOR, so it matches only a local object registered under that
        // exact string.
        IInterface local = binder.queryLocalInterface(CallbackInterface.DESCRIPTOR);
        if (local instanceof CallbackInterface) {
            return (CallbackInterface) local;
        }
        return new CallbackProxy(binder);
    }
}
