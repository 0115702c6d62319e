/*
 * Single-method interface that maps one Object to another.
 */
package com.alvatia.public_classes;

public interface ValueMapper {
    Object apply(Object a);
}
