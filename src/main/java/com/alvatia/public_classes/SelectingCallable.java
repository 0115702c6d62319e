/*
 * When call runs, it returns a new ResultHolder wrapping the source's primary or secondary value,
 * chosen by selector.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Callable;

public final class SelectingCallable implements Callable {
    public final int selector;
    public final ResultSource source;

    public SelectingCallable(ResultSource source, int selector) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object call() {
        // Any nonzero selector picks secondary; only 0 picks primary.
        if (this.selector != 0) {
            return new ResultHolder(this.source.secondary);
        }
        return new ResultHolder(this.source.primary);
    }
}
