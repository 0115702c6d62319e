/*
 * Keeps the array as given, not copied, so later writes to it show through this slice.
 */
package com.alvatia.public_classes;

/**
 * A byte array with the offset and limit of its used part.
 */
public final class ArraySlice {
    public final byte[] data;
    public final int offset;
    public final int limit;

    public ArraySlice(byte[] data, int offset, int limit) {
        this.data = data;
        this.offset = offset;
        this.limit = limit;
    }
}
