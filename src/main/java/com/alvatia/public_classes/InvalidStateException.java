/*
 * Package-visible IllegalStateException subtype that carries only a message.
 */
package com.alvatia.public_classes;

final class InvalidStateException extends IllegalStateException {
    public InvalidStateException(String s) {
        super(s);
    }
}
