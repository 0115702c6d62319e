/*
 * A closable resource with two modes, chosen by the constructor. Kind 1 guards close with an
 * AtomicBoolean, so the parent close runs at most once. Kind 0 keeps a weak reference to a cache
 * key, registers a CloseAction on itself, and passes every close call straight to the parent.
 */
package com.alvatia.public_classes;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClosableWrapper extends AbstractCloseable {

    public final int kind;
    public final Object state;

    public ClosableWrapper(ResourceOwner owner) {
        super(owner);
        this.kind = 1;
        this.state = new AtomicBoolean(false);
    }

    /**
     * The cache key is held weakly, so this wrapper does not keep it reachable.
     */
    public ClosableWrapper(ResourceOwner owner, CacheKey cacheKey) {
        super(owner);
        this.kind = 0;
        this.state = new WeakReference(cacheKey);
        this.register(new CloseAction(0, this));
    }

    @Override
    public void close() {
        switch (this.kind) {
            case 0:
                super.close();
                break;
            default:
                // Closes only on the first call
                if (!((AtomicBoolean) this.state).getAndSet(true)) {
                    super.close();
                }
                break;
        }
    }
}
