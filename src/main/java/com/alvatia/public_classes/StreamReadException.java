/*
 * Checked IOException subtype that carries only a message string.
 */
package com.alvatia.public_classes;

import java.io.IOException;

public final class StreamReadException extends IOException {
    public StreamReadException(String str) {
        super(str);
    }
}
