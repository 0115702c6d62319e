/*
 * Play services step that removes a registered listener. The superclass keeps the listener key,
 * and the API client calls unregisterListener with the connected client and a
 * TaskCompletionSource.
 */
package com.alvatia.public_classes;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Unregisters through the builder's unregister function. */
public final class UnregisterMethod extends UnregisterListenerMethod {
    public final ListenerRegistrationBuilder builder;
    public final int kind;
    public final boolean flag;

    public UnregisterMethod(ListenerRegistrationBuilder builder, ListenerHolder.ListenerKey key, int kind, boolean flag) {
        super(key);
        this.builder = builder;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * The work goes to builder.unregisterFunction, cast to RemoteCall, which receives that source
     * to complete. A function of any other type fails the cast.
     */
    @Override
    protected final void unregisterListener(Api.AnyClient client, TaskCompletionSource source) throws RemoteException {
        ((RemoteCall) builder.unregisterFunction).accept(client, source);
    }
}
