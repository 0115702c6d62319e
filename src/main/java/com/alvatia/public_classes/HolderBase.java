/*
 * Gives subclasses one public size, fixed once by the protected constructor and never changed
 * afterwards.
 */
package com.alvatia.public_classes;

public abstract class HolderBase {
    public final int size;

    protected HolderBase(int size) {
        this.size = size;
    }
}
