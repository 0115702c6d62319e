/*
 * Keeps the default instance given by a subclass. Each copy() call asks it for a new builder,
 * which is returned untyped as Object.
 */
package com.alvatia.public_classes;

/** Base of the message builders: holds the message's default instance; copy() starts a new builder of it. */
public abstract class AbstractEncodable {
    protected final EncodedPrimitive primitive;

    protected AbstractEncodable(EncodedPrimitive primitive) {
        this.primitive = primitive;
    }

    public final Object copy() {
        return primitive.newBuilderForType();
    }
}
