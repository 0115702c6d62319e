/*
 * Callers fill keys and offsets; with offsets {0, 3, 5} the two ranges start at keys[0] and
 * keys[3]. NULL_KEY_COMPARATOR sorts null keys first.
 */
package com.alvatia.public_classes;

import java.util.Comparator;

/** Sorted keys split into ranges; range i runs from offsets[i] to offsets[i + 1]. */
public class RangeStorage {
    public static final Comparator NULL_KEY_COMPARATOR = Comparator.nullsFirst(Comparator.naturalOrder());

    public Object[] keys;
    public int[] offsets;
}
