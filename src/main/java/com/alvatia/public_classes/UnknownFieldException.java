/*
 * A kotlinx SerializationException whose message names the unknown field index passed in.
 */
package com.alvatia.public_classes;

import kotlinx.serialization.SerializationException;

public final class UnknownFieldException extends SerializationException {
    public UnknownFieldException(int index) {
        super("An unknown field for index " + index);
    }
}
