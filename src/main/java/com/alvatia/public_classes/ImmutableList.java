/*
 * Read-only random-access list base: positional add, addAll, remove and set throw
 * UnsupportedOperationException, and hashCode, indexOf, lastIndexOf, contains and copyInto are
 * computed from size() and get(i). The static factories turn iterables and collections into lists,
 * reusing RegularImmutableList.EMPTY for zero elements and using a read-only collection's own list
 * view unless that view is partial.
 */
package com.alvatia.public_classes;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ReadOnlyCollection implements List, RandomAccess {
    /**
     * Shared iterator handed out by listIterator for every empty list.
     */
    public static final ImmutableListIterator EMPTY = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

    public static RegularImmutableList fromArray(int length, Object[] elements) {
        return (RegularImmutableList)(length == 0 ? RegularImmutableList.EMPTY : new RegularImmutableList(length, elements));
    }

    /**
     * Non-collection iterables are walked once: no elements gives EMPTY, exactly one gives a
     * null-checked single-element list, and two or more go through a builder that starts with
     * capacity 4.
     */
    public static ImmutableList copyOf(Iterable iterable) {
        if (iterable instanceof Collection) {
            return copyOfCollection((Collection)iterable);
        } else {
            Iterator iterator = iterable.iterator();
            if (!iterator.hasNext()) {
                return RegularImmutableList.EMPTY;
            } else {
                Object first = iterator.next();
                if (!iterator.hasNext()) {
                    Object[] elements = new Object[]{first};
                    DefaultFactoryHelper.checkElementsNotNull(1, elements);
                    return fromArray(1, elements);
                } else {
                    ImmutableListBuilder builder = new ImmutableListBuilder(4);
                    builder.add(first);

                    while(iterator.hasNext()) {
                        builder.add(iterator.next());
                    }

                    return builder.build();
                }
            }
        }
    }

    public static ImmutableList copyOfCollection(Collection collection) {
        // Read-only sources are reused through their list view; when that view is partial, its
        // elements are copied into a new array-backed list instead.
        if (collection instanceof ReadOnlyCollection) {
            ImmutableList list = ((ReadOnlyCollection)collection).listIterator2();
            if (list.isPartialView()) {
                Object[] elements = list.toArray(MARKER_VALUE);
                list = fromArray(elements.length, elements);
            }

            return list;
        } else {
            // Other collections are snapshotted with toArray and the array is checked for null
            // elements before wrapping.
            Object[] elements = collection.toArray();
            DefaultFactoryHelper.checkElementsNotNull(elements.length, elements);
            return fromArray(elements.length, elements);
        }
    }

    @Override
    public final ImmutableList listIterator2() {
        return this;
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes elements to destination starting at index 0 and returns the count; destination must
     * hold at least size() slots or the array store throws.
     */
    @Override
    public int copyInto(Object[] destination) {
        int size = this.size();

        for(int i = 0; i < size; ++i) {
            destination[i] = this.get(i);
        }

        return size;
    }

    @Override
    public boolean contains(Object object) {
        return this.indexOf(object) >= 0;
    }

    /**
     * Equal to any List with the same elements in the same order, compared with areEqualOrNull.
     * RandomAccess lists are compared by index, others by walking both iterators, where the loop
     * returns true only when both run out together, so [a, b] against a linked [a, b, c] is false.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof List)) {
            return false;
        } else {
            List other = (List)object;
            int size = this.size();
            if (size != other.size()) {
                return false;
            } else {
                int i;
                if (other instanceof RandomAccess) {
                    for(i = 0; i < size; ++i) {
                        if (!AppUtils.areEqualOrNull(this.get(i), other.get(i))) {
                            return false;
                        }
                    }

                    return true;
                } else {
                    Iterator iterator = this.iterator();
                    Iterator otherIterator = other.iterator();

                    Object element;
                    do {
                        if (!iterator.hasNext()) {
                            return !otherIterator.hasNext();
                        }

                        element = iterator.next();
                    } while(otherIterator.hasNext() && AppUtils.areEqualOrNull(element, otherIterator.next()));

                    return false;
                }
            }
        }
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return this.listIterator(0);
    }

    @Override
    public final int hashCode() {
        // Same recurrence as List.hashCode, hash = 31 * hash + element hash from a start of 1, so
        // a one-element list [x] hashes to 31 + x.hashCode() and matches other List
        // implementations.
        int size = this.size();
        int hash = 1;

        for(int i = 0; i < size; ++i) {
            hash = ~~(hash * 31 + this.get(i).hashCode());
        }

        return hash;
    }

    @Override
    public int indexOf(Object object) {
        // Null is never searched for and always gives -1.
        if (object == null) {
            return -1;
        } else {
            int size = this.size();

            for(int i = 0; i < size; ++i) {
                if (object.equals(this.get(i))) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public Iterator iterator() {
        return this.listIterator(0);
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object == null) {
            return -1;
        } else {
            // Scans from the end so the highest matching index is returned.
            for(int i = this.size() - 1; i >= 0; --i) {
                if (object.equals(this.get(i))) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public ListIterator listIterator() {
        return this.listIterator(0);
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        // Index may equal size(), placing the iterator after the last element; for size 3, index 3
        // is accepted and 4 throws.
        if (index < 0 || index > this.size()) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be between 0 and size (" + this.size() + ")");
        }
        return this.isEmpty() ? EMPTY : new ImmutableListIterator(this, index);
    }

    public ImmutableList compact() {
        // Lists of zero or one element are returned unchanged; larger ones are wrapped in
        // SerializedForm.
        return this.size() <= 1 ? this : new SerializedForm(this);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        // Whole-range requests return this list and empty ranges return EMPTY; otherwise a SubList
        // view starts at fromIndex with length toIndex - fromIndex, so subList(1, 3) of a
        // 5-element list covers indexes 1 and 2.
        DefaultFactoryHelper.checkRange(fromIndex, toIndex, this.size());
        int length = toIndex - fromIndex;
        if (length == this.size()) {
            return this;
        } else {
            return (ImmutableList)(length == 0 ? RegularImmutableList.EMPTY : new SubList(this, fromIndex, length));
        }
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }
}
