/*
 * Wraps an EncodedPrimitive through AbstractEncodable and exposes it via PrimitiveProvider; clone
 * returns the inherited copy.
 */
package com.alvatia.public_classes;

public final class DerSequenceWrapper extends AbstractEncodable implements PrimitiveProvider {
    @Override
    public final EncodedPrimitive getPrimitive() {
        return this.primitive;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public DerSequenceWrapper(EncodedPrimitive encodedPrimitive) {
        super(encodedPrimitive);
    }
}
