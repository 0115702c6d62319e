/*
 * Lets callers add a StateListener with the executor it runs on, and remove it again.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Executor;

public interface ListenerRegistry {
    void register(Executor executor, StateListener listener);

    void unregister(StateListener listener);
}
