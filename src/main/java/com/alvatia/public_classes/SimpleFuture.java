/*
 * Concrete AbstractResolvableFuture that adds nothing, so the base type can be instantiated.
 */
package com.alvatia.public_classes;

import androidx.concurrent.futures.AbstractResolvableFuture;

public final class SimpleFuture extends AbstractResolvableFuture {
}
