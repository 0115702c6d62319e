package com.alvatia.public_classes;

public final class EntryWeigher extends SizedLruCache {

    public ResourceEngine store;

    public EntryWeigher(long j) {
        super(j);
    }

    @Override
    public final int weigh(Object obj) {
        CacheableResource resource = (CacheableResource) obj;
        if (resource == null) {
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public final void onEvicted(Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        CacheableResource resource = (CacheableResource) obj2;
        ResourceEngine engine = this.store;
        if (engine != null && resource != null) {
            engine.recycler.recycle(resource, true);
        }
    }
}
