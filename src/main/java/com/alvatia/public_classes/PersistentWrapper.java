package com.alvatia.public_classes;

/**
 * clone returns copy(), and getPrimitive exposes the wrapped value directly.
 */
public final class PersistentWrapper extends AbstractEncodable implements PrimitiveProvider {
    @Override
    public final EncodedPrimitive getPrimitive(){
        return this.primitive;
    }

    @Override
    public final Object clone(){
        return this.copy();
    }

    public PersistentWrapper(EncodedPrimitive encoded){
        super(encoded);
    }
}
