/*
 * Holds one fixed set of executor settings: only name comes from the ConfigOptions, and the rest
 * are constants set in the constructor, such as coreSize 4, maxSize Integer.MAX_VALUE, queueSize
 * 20, a 600000 ms timeout, 8 retries and enabled true. It also owns two executors from
 * MathUtils.newExecutor and a kind 12 ComponentHolder.
 */
package com.alvatia.public_classes;

import java.util.concurrent.ExecutorService;

public final class ExecutorConfig {
    public final ConfigFactory factory;
    public final RateLimiter limiter;
    public final PolicyDispatcher primaryPolicy;
    public final PolicyDispatcher secondaryPolicy;
    public final ComponentHolder componentHolder;
    public final int coreSize;
    public final int maxSize;
    public final int queueSize;
    public final String name;
    public final long timeoutMillis;
    public final int retryLimit;
    public final boolean enabled;
    /**
     * Created in the field initializer with false, before the constructor creates ioExecutor with
     * true.
     */
    public final ExecutorService defaultExecutor = MathUtils.newExecutor(false);
    public final ExecutorService ioExecutor;

    public ExecutorConfig(ConfigOptions options) {
        SchedulerDispatcher dispatcher = DispatcherSet.defaultDispatcher;
        this.ioExecutor = MathUtils.newExecutor(true);
        this.factory = new ConfigFactory(3);
        this.primaryPolicy = PolicyDispatcher.KIND_6;
        this.secondaryPolicy = PolicyDispatcher.KIND_13;
        this.componentHolder = new ComponentHolder(12);
        this.coreSize = 4;
        this.maxSize = Integer.MAX_VALUE;
        this.queueSize = 20;
        this.name = options.name;
        this.timeoutMillis = 600000L;
        this.retryLimit = 8;
        this.enabled = true;
        this.limiter = new RateLimiter(9);
    }
}
