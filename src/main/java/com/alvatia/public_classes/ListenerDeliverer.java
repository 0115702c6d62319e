/*
 * Delivers state snapshots to one StateListener through its own executor. The active flag can be
 * cleared to switch the listener off, and the shared AtomicReference lets the registry update
 * state without touching the deliverer.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Hands the registry's current state to one listener on its executor, while it stays active. */
public final class ListenerDeliverer {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final AtomicReference state;
    public final Executor executor;
    public final StateListener listener;

    public ListenerDeliverer(AtomicReference state, Executor executor, StateListener listener) {
        this.state = state;
        this.executor = executor;
        this.listener = listener;
    }

    public final void dispatch(int kind) {
        executor.execute(() -> {
            // The flag is read when the task runs, not when it is queued, so clearing it also
            // drops deliveries already waiting on the executor.
            if (active.get()) {
                // The state is read at run time as well, so a listener sees the latest value even
                // if several dispatches were queued.
                listener.onStateChanged(state.get());
            }
        });
    }
}
