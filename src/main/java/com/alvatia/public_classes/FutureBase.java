/*
 * ENABLED is read once at class load from the system property and defaults to false.
 */
package com.alvatia.public_classes;

/**
 * Settings shared by the futures.
 */
public final class FutureBase {
    public static final boolean ENABLED =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));
}
