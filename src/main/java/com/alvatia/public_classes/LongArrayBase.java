/*
 * Exposes one public, mutable long[] field, which is null until something assigns it.
 */
package com.alvatia.public_classes;

/**
 * Backing store of a list of longs.
 */
public abstract class LongArrayBase {
    public long[] content;
}
