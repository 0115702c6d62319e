package com.alvatia.public_classes;

import java.util.RandomAccess;

public abstract class AbstractDoubleList extends ListBase implements RandomAccess, PrimitiveList {
    public AbstractDoubleList() {
    }

    public abstract void addDouble(double d);
}
