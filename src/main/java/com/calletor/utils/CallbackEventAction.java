/*
 * Deferred action that forwards its stored key and value to callback.onUpdate when invoked. It
 * does so only if the callback is non-null and isValid() returns true, and invoke always returns
 * Unit.
 */
package com.calletor.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackEventAction implements Function0 {
    public final LifecycleAwareCallback callback;
    public final String key;
    public final String value;

    public CallbackEventAction(LifecycleAwareCallback callback, String key, String value) {
        this.callback = callback;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        if (this.callback != null && this.callback.isValid()) {
            this.callback.onUpdate(this.key, this.value);
        }
        return Unit.INSTANCE;
    }
}
