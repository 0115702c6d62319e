/*
 * A value wrapper around a packed long; equality and hash use only that long. toString names three
 * exact values: 0 is Unspecified, 1L<<32 is Sp and 2L<<32 is Em. Any other value, even one sharing
 * the upper 32 bits, prints Invalid.
 */
package com.alvatia.public_classes;

public final class TextUnit2 {

    public final long packedValue;

    public TextUnit2(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean rawEquals(long first, long second) {
        return first == second;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TextUnit2) && this.packedValue == ((TextUnit2) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        long value = this.packedValue;
        if (rawEquals(value, 0L)) {
            return "Unspecified";
        }
        if (rawEquals(value, 4294967296L)) {
            return "Sp";
        }
        if (rawEquals(value, 8589934592L)) {
            return "Em";
        }
        return "Invalid";
    }
}
