package com.alvatia.public_classes;

/** The generated message whose builders are PrimitiveEncodable, DerSequenceWrapper and DerSetWrapper. */
public abstract class EncodedPrimitive extends LiteMessageBase {
}
