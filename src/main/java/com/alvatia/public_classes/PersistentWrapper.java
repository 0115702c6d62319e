package com.alvatia.public_classes;

/**
 * clone returns duplicate(), and getEncoded exposes the wrapped value directly.
 */
public final class PersistentWrapper extends AbstractEncodable implements PrimitiveProvider {
    @Override
    public final EncodedPrimitive getEncoded(){
        return this.value;
    }

    @Override
    public final Object clone(){
        return this.duplicate();
    }

    public PersistentWrapper(EncodedPrimitive encoded){
        super(encoded);
    }
}
