/*
 * Array map that remembers its hash code and clears the stored value in each mutating method it
 * overrides, so the next hashCode call recomputes it.
 */
package com.alvatia.public_classes;

import androidx.collection.SimpleArrayMap;

public final class HashCachingArrayMap extends SimpleArrayMap {
    /**
     * Zero means not yet computed; every overridden mutator resets it to zero.
     */
    public int cachedHash;

    @Override
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    public HashCachingArrayMap(int i) {
        super(i);
    }

    @Override
    public final void putAll(SimpleArrayMap array) {
        this.cachedHash = 0;
        super.putAll(array);
    }

    @Override
    public final Object removeAt(int i) {
        this.cachedHash = 0;
        return super.removeAt(i);
    }

    @Override
    public final int hashCode() {
        // A map whose real hash is 0, such as an empty one, can't be told apart from the
        // not-computed state and is recomputed on each call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final Object setValueAt(int index, Object value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }


}
