/*
 * Holds one process-wide coroutine scope on the default dispatcher, built once when the class
 * first loads. It also holds a volatile flag whose writes are visible to every thread.
 */
package com.alvatia.public_classes;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class GlobalScopeHolder {
    public static volatile boolean started;
    public static final CoroutineScope scope;

    static {
        // reads the default dispatcher so its holder is initialised first
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    }
}
