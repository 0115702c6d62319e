package com.alvatia.public_classes;

public final class HashCachingArrayMap extends CompactArrayMap {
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
    public final void putAll(CompactArrayMap array) {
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
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final Object setAt(int index, Object value) {
        this.cachedHash = 0;
        return super.setAt(index, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }


}
