/*
 * Thin static wrappers over Kotlin's runtime, so Java code can call them.
 */
package com.alvatia.public_classes;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;

/** Exception helpers of the app and the SDK's coroutines. */
public final class ExceptionHelper {
    private ExceptionHelper() {}

    /** Rethrows the exception a resumed coroutine was handed as its result. */
    public static void throwOnFailure(Object result) {
        // Returns normally for a success value and throws the wrapped exception for a Result
        // failure.
        ResultKt.throwOnFailure(result);
    }

    /**
     * Ends in ErrorLog.fail, so it always throws NullPointerException.
     */
    public static void raise(String message) {
        ErrorLog.fail(message);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static void addSuppressed(Throwable exception, Throwable suppressed) {
        ExceptionsKt.addSuppressed(exception, suppressed);
    }
}
