/*
 * An encodable wrapper that exposes its held primitive through PrimitiveProvider and implements
 * clone by delegating to the inherited copy method.
 */
package com.alvatia.public_classes;

public final class PrimitiveEncodable extends AbstractEncodable implements PrimitiveProvider {

    @Override
    public final EncodedPrimitive getPrimitive() {
        return this.primitive;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public PrimitiveEncodable(EncodedPrimitive primitive) {
        super(primitive);
    }
}
