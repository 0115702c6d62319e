/*
 * A single method, getPrimitive, returns the message as an EncodedPrimitive.
 */
package com.alvatia.public_classes;

/** Gives the message a builder stands for (its default instance). */
public interface PrimitiveProvider {
    EncodedPrimitive getPrimitive();
}
