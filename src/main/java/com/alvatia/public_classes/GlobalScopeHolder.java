package com.alvatia.public_classes;

import kotlinx.coroutines.CoroutineScope;

public abstract class GlobalScopeHolder {
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean started;
    public static final CoroutineScope scope;

    static {
        // reads the default dispatcher so its holder is initialised first
        DispatcherBase defaultDispatcher = DispatcherSet.defaultDispatcher;
        scope = CoroutineUtils2.createScope(SchedulerDispatcher.INSTANCE);
    }
}
