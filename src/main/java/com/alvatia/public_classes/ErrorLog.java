/*
 * Every method throws: fail() throws an IllegalStateException, while fail(message) and raise throw
 * a NullPointerException carrying the message, so none of them returns normally.
 */
package com.alvatia.public_classes;

/** Raises the error a caller's check found, such as a required view missing from a layout. */
public final class ErrorLog {
    private ErrorLog() {}

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void raise(String message) {
        fail(message);
    }
}
