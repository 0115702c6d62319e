/*
 * Play services calls registerListener when the listener is registered. It passes the client and
 * the task source to the builder's register function, which must be a RemoteCall and must complete
 * the source. The constructor passes holder, features and method key to RegisterListenerMethod
 * unchanged.
 */
package com.alvatia.public_classes;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Registers through the builder's register function. */
public final class RegisterMethod extends RegisterListenerMethod {
    public final ListenerRegistrationBuilder builder;

    public RegisterMethod(ListenerRegistrationBuilder builder, ListenerHolder holder, Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
        super(holder, features, autoResolveMissingFeatures, methodKey);
        this.builder = builder;
    }

    @Override
    protected final void registerListener(Api.AnyClient client, TaskCompletionSource source) throws RemoteException {
        ((RemoteCall) builder.registerFunction).accept(client, source);
    }
}
