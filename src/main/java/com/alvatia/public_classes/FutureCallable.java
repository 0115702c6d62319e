/*
 * Supplies a ListenableFuture from call, which may fail with ExecutionException.
 */
package com.alvatia.public_classes;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public interface FutureCallable {
    ListenableFuture call() throws ExecutionException;
}
