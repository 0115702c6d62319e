/*
 * Immutable ValueSpec carrying a single int fixed at construction.
 */
package com.alvatia.public_classes;

public final class IntValueHolder implements ValueSpec {

    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

}
