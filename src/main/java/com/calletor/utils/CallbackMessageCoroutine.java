/*
 * Suspend lambda that delivers an error string to callback.onError. create builds a fresh instance
 * with the same callback and the given continuation, storing the incoming value as message. invoke
 * runs that copy at once with Unit as the resume result, and the callback is reached only when it
 * is non-null and valid.
 */
package com.calletor.utils;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import com.alvatia.public_classes.SuspendLambda2;
import kotlin.Unit;
import com.alvatia.public_classes.ExceptionHelper;

public final class CallbackMessageCoroutine extends SuspendLambda2 implements Function2<Object, Object, Object> {
    public Object message;
    public final LifecycleAwareCallback callback;

    public CallbackMessageCoroutine(LifecycleAwareCallback callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        CallbackMessageCoroutine coroutine = new CallbackMessageCoroutine(
                this.callback, completion);
        coroutine.message = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // value must be a String and completion a Continuation, or the casts throw
        // ClassCastException.
        CallbackMessageCoroutine coroutine = (CallbackMessageCoroutine) create(
                (String) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is ignored; invoke always returns Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String s = (String) this.message;
        // message is read first, and onError is reached only if throwOnFailure returns normally
        // for the given result.
        ExceptionHelper.throwOnFailure(result);
        if (this.callback != null && this.callback.isValid()) {
            this.callback.onError(s);
        }
        return Unit.INSTANCE;
    }
}
