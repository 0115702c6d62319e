/*
 * Exposes a raw natural-order comparator; comparing null with it throws NullPointerException.
 */
package com.alvatia.public_classes;

import java.util.Comparator;

public final class KeyComparators {
    public static final Comparator NATURAL = Comparator.naturalOrder();
}
