/*
 * Node of a singly linked list that pairs a Runnable with the Executor to run it on. next can be
 * changed, and EMPTY is a shared node whose runnable and executor are null.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Executor;

public final class ListenerNode {

    public static final com.alvatia.public_classes.ListenerNode EMPTY = new com.alvatia.public_classes.ListenerNode((Runnable) null, (Executor) null);

    public com.alvatia.public_classes.ListenerNode next;
    public final Runnable runnable;
    public final Executor executor;

    public ListenerNode(final Runnable runnable, final Executor executor) {
        super();
        this.runnable = runnable;
        this.executor = executor;
    }
}
