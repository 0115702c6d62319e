/*
 * Holder implementation that only keeps the HolderDelegate passed at construction.
 */
package com.alvatia.public_classes;

public final class DelegatingHolder
        implements Holder {
    public final HolderDelegate delegate;

    public DelegatingHolder(HolderDelegate factory) {
        this.delegate = factory;
    }

}
