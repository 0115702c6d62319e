/*
 * Contract for a coroutine job that is also a coroutine context element. It covers lifecycle
 * queries (active, cancelled, cancellation cause), explicit start and cancel, awaiting completion,
 * handlers run on completion or cancellation, and attaching and listing child jobs.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import java.util.concurrent.CancellationException;

public interface CoroutineJob extends CoroutineContext.Element {

    Object await(Continuation z);

    /**
     * The returned Cancellable is the handle for the registered handler.
     */
    Cancellable invokeOnCompletion(boolean z, boolean z2, Function1 paymentStatusHandler);

    CancellationException getCancellationCause();

    boolean isActive();

    boolean isCancelled();

    void cancelWith(CancellationException cancellationException);

    ChildHandle attachChild(ChildJob attachableJob);

    boolean start();

    Cancellable invokeOnCancel(Function1 cancelHandler);

    Sequence getChildren();
}
