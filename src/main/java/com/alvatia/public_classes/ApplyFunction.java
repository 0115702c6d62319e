/*
 * Single-method function type that maps one untyped value to another.
 */
package com.alvatia.public_classes;

public interface ApplyFunction {
    Object apply(Object value);
}
