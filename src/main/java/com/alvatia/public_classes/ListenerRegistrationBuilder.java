/*
 * Tracks one deliverer per StateListener, or builds a PreferenceStore, using the same fields for
 * both roles. register and unregister treat registerFunction as a lock, holder as a
 * listener-to-deliverer HashMap, listeners as a CopyOnWriteArraySet and unregisterFunction as an
 * AtomicReference shared by every new deliverer. build casts those fields to RemoteCall,
 * ListenerHolder and Feature[], checks them, and wraps a RegisterMethod and an UnregisterMethod.
 * Because both roles cast the same fields, an instance works in only one role, and the other
 * throws ClassCastException.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey;
import com.google.android.gms.common.api.internal.RemoteCall;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The untyped fields serve two roles: as a listener registry (lock, shared
 * reference, delivery map and delivery set) and as the inputs of {@link #build()}.
 */
public final class ListenerRegistrationBuilder implements ListenerRegistry {

    public Object registerFunction;
    public Object unregisterFunction;
    public boolean flag;

    public Serializable listeners;

    public Object holder;

    public int code;

    @Override
    public void register(final Executor executor, final StateListener listener) {
        final ListenerDeliverer deliverer2;
        // Under the lock, re-registering a listener first deactivates and removes its old
        // deliverer, so each listener has at most one live deliverer.
        synchronized (this.registerFunction) {
            final ListenerDeliverer deliverer = (ListenerDeliverer) ((HashMap) this.holder).remove(listener);
            if (deliverer != null) {
                deliverer.active.set(false);
                ((CopyOnWriteArraySet) this.listeners).remove(deliverer);
            }
            deliverer2 = new ListenerDeliverer((AtomicReference) this.unregisterFunction, executor, listener);
            ((HashMap) this.holder).put(listener, deliverer2);
            ((CopyOnWriteArraySet) this.listeners).add(deliverer2);
        }
        // Dispatch runs after the lock is released, so the new listener's first delivery does not
        // hold up other registrations.
        deliverer2.dispatch(0);
    }

    public PreferenceStore build() {
        Sign3Utils.checkArgumentWithMessage((RemoteCall) this.registerFunction != null, "Must set register function");
        Sign3Utils.checkArgumentWithMessage((RemoteCall) this.unregisterFunction != null, "Must set unregister function");
        Sign3Utils.checkArgumentWithMessage((ListenerHolder) this.holder != null, "Must set holder");
        // The key comes from the holder, and a null key fails the check below.
        final ListenerKey key = (ListenerKey) ((ListenerHolder) this.holder).getListenerKey();
        Sign3Utils.checkNotNullWithMessage(key, "Key must not be null");
        return new PreferenceStore(9, new RegisterMethod(this, (ListenerHolder) this.holder, (Feature[]) this.listeners, this.flag, this.code), new UnregisterMethod(this, key, 7, false));
    }

    @Override
    public void unregister(final StateListener value) {
        // An unknown listener is a no-op: remove returns null and nothing else changes.
        synchronized (this.registerFunction) {
            final ListenerDeliverer deliverer = (ListenerDeliverer) ((HashMap) this.holder).remove(value);
            if (deliverer != null) {
                deliverer.active.set(false);
                ((CopyOnWriteArraySet) this.listeners).remove(deliverer);
            }
        }
    }
}
