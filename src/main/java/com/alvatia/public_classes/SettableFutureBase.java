/*
 * Holds a volatile result slot that is changed atomically through a field updater, and wakes
 * waiters by notifying on the future's own monitor.
 */
package com.alvatia.public_classes;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future's result, set once through UPDATER; complete wakes the threads waiting on it.
 */
public abstract class SettableFutureBase {
    public volatile Object value;

    /**
     * The name string must match the field exactly; after a rename, newUpdater throws when the
     * class initializes.
     */
    public static final AtomicReferenceFieldUpdater<SettableFutureBase, Object> UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SettableFutureBase.class, Object.class, "value");

    public static void complete(SettableFutureBase future) {
        // notifyAll needs the monitor held, so waiters must wait on this same future object.
        synchronized (future) {
            future.notifyAll();
        }
    }
}
