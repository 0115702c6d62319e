/*
 * An unchecked exception that carries a message and an underlying cause.
 */
package com.alvatia.public_classes;

final class WrappedException extends RuntimeException {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
