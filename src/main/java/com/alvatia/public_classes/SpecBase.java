/*
 * Abstract base that gives each subclass an immutable int id, set at construction.
 */
package com.alvatia.public_classes;

public abstract class SpecBase {
    public final int id;

    public SpecBase(int id) {
        this.id = id;
    }
}
