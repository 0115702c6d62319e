package com.alvatia.public_classes;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class GlobalScopeHolder {
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean started;
    public static final CoroutineScope scope;

    static {
        // reads the default dispatcher so its holder is initialised first
        DispatcherBase defaultDispatcher = DispatcherSet.defaultDispatcher;
        scope = CoroutineScopeKt.CoroutineScope(SchedulerDispatcher.INSTANCE);
    }
}
