/*
 * Abstract base that keeps one value fixed at construction.
 */
package com.alvatia.public_classes;

public abstract class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
