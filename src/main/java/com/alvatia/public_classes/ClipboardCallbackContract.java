/*
 * Extends dagger's Provider so implementations supply instances of T on demand.
 */
package com.alvatia.public_classes;

import dagger.internal.Provider;

public interface ClipboardCallbackContract<T> extends Provider<T> {
}
