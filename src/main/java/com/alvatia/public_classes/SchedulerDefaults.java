/*
 * Reads the coroutine scheduler's maximum pool size from a system property once, at class load,
 * and uses 2097150 when the property is absent.
 */
package com.alvatia.public_classes;

public final class SchedulerDefaults {
    public static final int maxPoolSize = Integer.getInteger("kotlinx.coroutines.scheduler.max.pool.size", 2097150);
}
