/*
 * RuntimeException that wraps a thrown cause under one fixed message.
 */
package com.alvatia.public_classes;

final class UnexpectedExceptionWrapper extends RuntimeException {
    public UnexpectedExceptionWrapper(Throwable th) {
        super("Unexpected exception thrown by non-Glide code", th);
    }
}
