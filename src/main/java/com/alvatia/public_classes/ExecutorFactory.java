package com.alvatia.public_classes;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements InstanceFactory {

    public final ContentCallbackBase executor;
    public final ContentCallbackBase workerFactory;
    public final ConfigProvider config;
    public final ContentCallbackBase taskFactory;

    public ExecutorFactory(
            ContentCallbackBase executor,
            ContentCallbackBase workerFactory,
            ConfigProvider config,
            ContentCallbackBase taskFactory) {
        this.executor = executor;
        this.workerFactory = workerFactory;
        this.config = config;
        this.taskFactory = taskFactory;
    }

    @Override
    public final Object get() {
        // Every get() creates a new ReminderExecutor, and the four providers are queried on each
        // call rather than at construction.
        return new ReminderExecutor(
                3,
                (Executor) executor.get(),
                (WorkQueue) workerFactory.get(),
                (WorkConfig) config.get(),
                (WorkQueue) taskFactory.get());
    }
}
