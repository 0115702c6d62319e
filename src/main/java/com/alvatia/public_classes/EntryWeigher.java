/*
 * LRU cache of Glide resources bounded by total size: each entry weighs its resource's reported
 * size, and evicted resources are passed to the engine held in store.
 */
package com.alvatia.public_classes;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.Key;

public final class EntryWeigher extends LruCache {

    public Engine store;

    public EntryWeigher(long j) {
        super(j);
    }

    @Override
    public final int getSize(Object obj) {
        Resource resource = (Resource) obj;
        if (resource == null) {
            // A null resource still counts as 1 so it takes room in the budget.
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        Key key = (Key) obj;
        Resource resource = (Resource) obj2;
        Engine engine = this.store;
        // store is assigned after construction; until it is set, evictions notify no engine.
        if (engine != null && resource != null) {
            engine.onResourceRemoved(resource);
        }
    }
}
