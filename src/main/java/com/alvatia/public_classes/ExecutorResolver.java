/*
 * Adapts a Kotlin block into a future through CallbackToFutureAdapter, which calls attachCompleter
 * once.
 */
package com.alvatia.public_classes;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/** Runs the block on the executor and completes the future with its result or failure; a cancelled future skips the block. */
public final class ExecutorResolver implements CallbackToFutureAdapter.Resolver<Object> {
    private final Executor executor;
    private final String name;
    private final Function0 block;

    public ExecutorResolver(Executor executor, String name, Function0 block, int kind) {
        this.executor = executor;
        this.name = name;
        this.block = block;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        // The listener runs on the cancelling thread and only sets a flag. A block that is already
        // running is not interrupted; only a block that has not started is skipped.
        completer.addCancellationListener(() -> cancelled.set(true), Runnable::run);
        executor.execute(() -> {
            if (cancelled.get()) {
                return;
            }
            try {
                // Any Throwable, errors included, fails the future instead of escaping to the
                // executor's thread.
                completer.set(block.invoke());
            } catch (Throwable t) {
                completer.setException(t);
            }
        });
        // The returned name only labels the future in its toString.
        return name;
    }
}
