/*
 * A plain mutable pair of untyped fields, source and target.
 */
package com.alvatia.public_classes;

public class BufferHolder {
    public Object source;
    public Object target;
}
