/*
 * Yields entries of set.storage.keys from index a() plus the given position, advancing position by
 * one per call while that index stays below b(); both bounds are re-read on every call, and past
 * the end next throws NoSuchElementException.
 */
package com.alvatia.public_classes;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the keys of one MapRangeSet's range, from the given position in it. */
public final class MapRangeIterator implements Iterator {
    public final MapRangeSet set;
    public int position;

    public MapRangeIterator(MapRangeSet set, int position) {
        this.set = set;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return set.a() + position < set.b();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return set.storage.keys[set.a() + position++];
    }
}
