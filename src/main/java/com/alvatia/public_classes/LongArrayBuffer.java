/*
 * Long array buffer whose zero capacity uses EmptyArrays.EMPTY_LONGS instead of allocating a new
 * array.
 */
package com.alvatia.public_classes;

public final class LongArrayBuffer extends LongArrayBase {
    public LongArrayBuffer(int initialCapacity) {
        this.content = initialCapacity == 0 ? EmptyArrays.EMPTY_LONGS : new long[initialCapacity];
    }
}
