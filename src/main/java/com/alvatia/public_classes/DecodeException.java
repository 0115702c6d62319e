/*
 * Checked exception, with or without a message, for decode failures.
 */
package com.alvatia.public_classes;

public final class DecodeException extends Exception {
    public DecodeException() {
    }

    public DecodeException(String str) {
        super(str);
    }
}
