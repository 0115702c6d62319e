/*
 * setLogLevel locks SHARED, the only instance created here; logLevel is a public static field
 * starting at 2, so it can also be assigned without that lock.
 */
package com.alvatia.public_classes;

/**
 * The SDK's shared log level, read under the lock of {@link #SHARED}; the receiver and the worker
 * derive their mode from it.
 */
public final class MultiRoleHelper {
    public static final MultiRoleHelper SHARED = new MultiRoleHelper();
    public static int logLevel = 2;

    private MultiRoleHelper() {}

    public synchronized void setLogLevel(int level) {
        logLevel = level;
    }
}
