/*
 * fail always throws NullPointerException carrying the message; checkNotNull returns its argument
 * unchanged when non-null, so it can wrap an expression inline.
 */
package com.alvatia.public_classes;

/** The null checks of the generated injection code. */
public final class NullChecks {
    private NullChecks() {}

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) fail(message);
        return value;
    }
}
