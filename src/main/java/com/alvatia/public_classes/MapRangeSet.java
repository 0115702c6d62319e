/*
 * Presents one range of a shared key array as a Set. a() and b() derive the range's start and end
 * indexes in storage.keys from storage.offsets, size is their difference, and contains
 * binary-searches only that range.
 */
package com.alvatia.public_classes;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

public final class MapRangeSet extends AbstractSet {
    public final RangeStorage storage;
    public final int index;

    public MapRangeSet(RangeStorage rangeStorage, int i) {
        this.storage = rangeStorage;
        this.index = i;
    }

    /**
     * Index -1 names the range before the first offset, so it starts at 0 and b() ends it at
     * offsets[0]. For offsets {3, 7}, index -1 covers keys 0..2 (size 3) and index 0 covers keys
     * 3..6 (size 4).
     */
    public final int a() {
        int i = this.index;
        return i == -1 ? 0 : this.storage.offsets[i];
    }

    public final int b() {
        return this.storage.offsets[this.index + 1];
    }

    @Override // java.util.AbstractSet, java.util.Collection, java.util.Set
    public final boolean contains(Object obj) {
        // Binary search only works if the range is sorted by the same comparator chosen here: the
        // null-key comparator for index -1 and natural order otherwise.
        return Arrays.binarySearch(this.storage.keys, a(), b(), obj, this.index == -1 ? RangeStorage.NULL_KEY_COMPARATOR : KeyComparators.NATURAL) >= 0;
    }

    @Override // java.util.AbstractSet, java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        return new MapRangeIterator(this, 0);
    }

    @Override // java.util.AbstractSet, java.util.Collection, java.util.Set
    public final int size() {
        return b() - a();
    }
}
