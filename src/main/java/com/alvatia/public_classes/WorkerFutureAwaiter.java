/*
 * Awaits a ListenableFuture from suspending code. A future that is already done has its value
 * returned at once. Otherwise the caller suspends on a cancellable continuation that a listener
 * resumes when the future completes. Cancelling that continuation runs a callback that gets both
 * the cancel callback and the future.
 */
package com.alvatia.public_classes;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class WorkerFutureAwaiter {

    public static final String TAG;

    static {
        // TAG is built once, when the class loads, from the WorkerWrapper name through
        // tagWithPrefix.
        String tag = LoggerFactory.tagWithPrefix("WorkerWrapper");
        TAG = tag;
    }

    public static final Object awaitFuture(ListenableFuture listenableFuture, final CancelCallback cancelCallback, Continuation continuation) {
        try {
            try {
                if (listenableFuture.isDone()) {
                    boolean interrupted = false;
                    // get() on a done future does not block, but it is retried after an
                    // interruption, and the interrupt flag is set again before returning or
                    // rethrowing so it is not lost.
                    while (true) {
                        try {
                            Object value = listenableFuture.get();
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            return value;
                        } catch (InterruptedException unused) {
                            interrupted = true;
                        } catch (Throwable error) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw error;
                        }
                    }
                }
            } catch (ExecutionException e) {
                // Unwraps ExecutionException so the caller sees the future's own failure.
                throw e.getCause();
            }
            CancellableContinuation cancellableContinuation = new CancellableContinuation(1, IntrinsicsKt.intercepted(continuation));
            cancellableContinuation.initCancellability();
            // DirectExecutor runs the listener on the thread that completes the future, and right
            // away if the future has finished in the meantime.
            listenableFuture.addListener(new FutureListener(listenableFuture, cancellableContinuation), DirectExecutor.INSTANCE);
            cancellableContinuation.invokeOnCancellation(new FutureAwaitCallback(cancelCallback, listenableFuture));
            return cancellableContinuation.getResult();
        } catch (Throwable thrown) {
            // Checked exceptions such as the unwrapped cause leave this method undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
