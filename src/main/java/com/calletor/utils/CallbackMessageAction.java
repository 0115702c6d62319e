/*
 * Deferred action that passes its stored message to callback.onMessage when invoked. Unlike
 * CallbackEventAction it checks only for null, not isValid().
 */
package com.calletor.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackMessageAction implements Function0 {
    public final int variant;
    public final LifecycleAwareCallback callback;
    public final String message;

    public CallbackMessageAction(LifecycleAwareCallback callback, String message, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same code, so every variant value gives the same result.
        switch (this.variant) {
            case 0:
                if (this.callback != null) {
                    this.callback.onMessage(this.message);
                }
                return Unit.INSTANCE;
            default:
                if (this.callback != null) {
                    this.callback.onMessage(this.message);
                }
                return Unit.INSTANCE;
        }
    }
}
