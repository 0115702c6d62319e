/*
 * Singleton coroutine dispatcher that sends all work to Dispatchers.IO and reports itself by that
 * name. Parallelism limits below the pool's maximum are handled by the base class.
 */
package com.alvatia.public_classes;

import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class IoDispatcher extends CoroutineDispatcher {

    public static final IoDispatcher INSTANCE = new IoDispatcher();

    /**
     * @return the string {@code "Dispatchers.IO"}
     */
    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int i, String name) {
        // Parallelism below 1 throws IllegalArgumentException here.
        LimitedDispatcherKt.checkParallelism(i);
        // A limit at or above SchedulerDefaults.maxPoolSize cannot narrow anything, so the same
        // dispatcher is returned.
        if (i >= SchedulerDefaults.maxPoolSize) {
            return this;
        }
        // The base class wraps this dispatcher so that at most i tasks run at once.
        return super.limitedParallelism(i, name);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        Dispatchers.getIO().dispatch(context, runnable);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        // Yields are forwarded as well, so resumed work also lands on the IO dispatcher.
        Dispatchers.getIO().dispatchYield(context, runnable);
    }
}
