/*
 * HolderBase subclass implementing Holder that only forwards its integer argument to the
 * superclass constructor.
 */
package com.alvatia.public_classes;

public final class SizedHolder extends HolderBase implements Holder {
    public SizedHolder(int i) {
        super(i);
    }
}
