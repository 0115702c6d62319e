/*
 * Base class for read-only collections: every mutating Collection method it overrides throws
 * UnsupportedOperationException. Subclasses supply contains, iteration, partial-view status and
 * copyInto. Both toArray forms go through toArray(Object[]), which either copies a subclass's
 * backing array range or fills an array through copyInto.
 */
package com.alvatia.public_classes;

import com.google.common.collect.UnmodifiableIterator;
import com.google.common.collect.ImmutableList;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ReadOnlyCollection extends AbstractCollection implements Serializable {
    /**
     * Passing this zero-length array makes toArray() allocate a new Object[] of the collection's
     * size; for an empty collection the shared array itself is returned.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    public abstract ImmutableList asList();

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection newElements) {
        throw new UnsupportedOperationException();
    }

    public abstract int copyInto(Object[] dst);

    /**
     * The default null sends toArray down the allocate-and-copyInto path. A subclass that returns
     * an array must also override internalArrayStart and internalArrayEnd, which throw here.
     */
    public Object[] internalArray() {
        return null;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(Object object);

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    public abstract UnmodifiableIterator unmodifiableIterator();

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray(Object[] other) {
        // Throws NullPointerException for a null array before any other work is done.
        other.getClass();
        int size = size();
        if (other.length < size) {
            Object[] internal = internalArray();
            if (internal != null) {
                return Arrays.copyOfRange(internal, internalArrayStart(), internalArrayEnd(), other.getClass());
            }
            other = (Object[]) Array.newInstance(other.getClass().getComponentType(), size);
        } else if (other.length > size) {
            other[size] = null;
        }
        copyInto(other);
        return other;
    }
}
