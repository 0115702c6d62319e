package com.alvatia.public_classes;

public final class EmptyArrays {
    public static final long[] EMPTY_LONGS = new long[0];
}
