/*
 * Abstract random-access list base that also satisfies protobuf's list contract, leaving appending
 * a primitive double to each subclass.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.Internal.ProtobufList;

import java.util.AbstractList;
import java.util.RandomAccess;

public abstract class AbstractDoubleList extends AbstractList implements RandomAccess, ProtobufList {
    public AbstractDoubleList() {
    }

    /**
     * Implementations add the value as a primitive double.
     */
    public abstract void addDouble(double d);
}
