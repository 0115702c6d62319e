package com.alvatia.public_classes;

import java.util.concurrent.CancellationException;

public interface CoroutineJob extends JobElement {

    Object await(SuspendLambda2 z);

    Cancellable invokeOnCompletion(boolean z, boolean z2, PaymentStatusHandler paymentStatusHandler);

    CancellationException getCancellationCause();

    boolean isActive();

    boolean isCancelled();

    void cancelWith(CancellationException cancellationException);

    ChildLink attachChild(AttachableJob attachableJob);

    boolean start();

    Cancellable invokeOnCancel(CancelHandler cancelHandler);

    JobSequence getChildren();
}
