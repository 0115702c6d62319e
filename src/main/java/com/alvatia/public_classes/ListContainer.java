/*
 * Wraps a raw List in a final field, stored as given rather than copied.
 */
package com.alvatia.public_classes;

import java.util.List;

public class ListContainer {
    public final List reference;

    public ListContainer(List reference) {
        this.reference = reference;
    }
}
