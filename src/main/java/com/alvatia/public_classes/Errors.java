/*
 * Each method throws and never returns. fail and illegalArgument both throw
 * IllegalArgumentException, and illegalState throws IllegalStateException, each with the given
 * message.
 */
package com.alvatia.public_classes;

/**
 * Throws the exception a failed check calls for.
 */
public final class Errors {
    private Errors() {}

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
