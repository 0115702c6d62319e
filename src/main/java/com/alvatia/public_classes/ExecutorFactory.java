/*
 * Dagger-style factory that builds a WorkInitializer from four providers. Their values are cast to
 * Executor, EventStore, WorkScheduler and SynchronizationGuard, in that order.
 */
package com.alvatia.public_classes;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements Factory {

    public final Provider executor;
    /**
     * Despite its name, this provider must yield an EventStore; get() casts its value, so any
     * other type throws ClassCastException.
     */
    public final Provider workerFactory;
    /**
     * Must yield the WorkScheduler passed as the third argument.
     */
    public final Provider config;
    /**
     * Must yield the SynchronizationGuard passed as the fourth argument.
     */
    public final Provider taskFactory;

    public ExecutorFactory(
            Provider executor,
            Provider workerFactory,
            Provider config,
            Provider taskFactory) {
        this.executor = executor;
        this.workerFactory = workerFactory;
        this.config = config;
        this.taskFactory = taskFactory;
    }

    @Override
    public final Object get() {
        // Every get() creates a new WorkInitializer, and the four providers are queried on each
        // call rather than at construction.
        return WorkInitializer_Factory.newInstance(
                (Executor) executor.get(),
                (EventStore) workerFactory.get(),
                (WorkScheduler) config.get(),
                (SynchronizationGuard) taskFactory.get());
    }
}
