package com.alvatia.public_classes;

public abstract class LongArrayBase {
    public long[] content;
}
