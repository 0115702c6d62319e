/*
 * A checked IOException that wraps the IndexOutOfBoundsException raised when encoding runs past
 * the end of a fixed-size byte array.
 */
package com.alvatia.public_classes;

import java.io.IOException;

public class OutOfSpaceException
extends IOException {
    public OutOfSpaceException(IndexOutOfBoundsException indexOutOfBoundsException) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", indexOutOfBoundsException);
    }
}
