/*
 * Base for a coroutine that is at once a job, its own continuation and a scope. Construction
 * places it under the job found in the given context, and its own context is that context plus
 * itself. startWithMode runs a block with this as both receiver and completion. The block's result
 * comes back through resumeWith, which turns it into a completion state and passes it to onResumed
 * unless tryComplete says children must still finish. onFinished then sends the final state to one
 * of two hooks, failure or normal end, that subclasses override.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class CoroutineJob2(
    ca: CoroutineContext,
    active: Boolean
) : yg1(active), Continuation, CoroutineScope {
    init {
        // CoroutineContext.get returns null when the context has no job, so a parentless context
        // attaches to null.
        attachParent(ca.get(JobKeys.jobKey) as ParentJob?)
    }

    /**
     * The context of this coroutine, which includes this coroutine itself.
     */
    final override val context: CoroutineContext = ca.plus(this)

    final override fun handleCompletionError(error: CompletionHandlerError) {
        // Completion errors go to HashCombiner2.handleException together with this coroutine's
        // full context.
        HashCombiner2.handleException(context, error)
    }

    final override fun scopeContext(): CoroutineContext {
        return context
    }

    final override fun onFinished(state: Any?) {
        if (state is CompletedWithError) {
            // The handled flag is read through the updater as an int, and any nonzero value counts
            // as true.
            ProcessCompletionOf(state.cause, CompletedWithError.handledUpdater.get(state) != 0)
            return
        }
        ProcessCompletionState(state)
    }

    /** Called when the coroutine finished with [cause]. */
    open fun ProcessCompletionOf(cause: Throwable, handled: Boolean) {}

    /** Called when the coroutine finished normally with [state]. */
    open fun ProcessCompletionState(state: Any?) {}

    /**
     * Starts [block] with [receiver] as its receiver, according to the ordinal of [mode].
     */
    fun startWithMode(mode: StartMode, receiver: CoroutineJob2, block: Function2<Any?, Any?, Any?>) {
        val ordinal = mode.ordinal
        // Ordinal 0 dispatches with cancellation support, 1 returns without starting the block, 2
        // resumes the intercepted continuation directly with Unit, 3 runs the block in the calling
        // thread, and any other ordinal reaches noBranchMatched.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        WhenErrors.noBranchMatched()
                        return
                    }
                    // Runs the block right away in the calling thread with this coroutine's context installed.
                    val outcome = try {
                        val context = this.context
                        val previous = ThreadContextUtils.update(context, null)
                        try {
                            block.invoke(receiver, this)
                        } finally {
                            // Restoring in finally puts the previous thread context back even when
                            // the block throws.
                            ThreadContextUtils.restore(context, previous)
                        }
                    } catch (e: Throwable) {
                        resumeWith(ResultFailure(e))
                        return
                    }
                    // A suspended block resumes this coroutine itself later through the
                    // continuation it was given, so nothing more happens here.
                    if (outcome !== COROUTINE_SUSPENDED) {
                        resumeWith(outcome)
                        return
                    }
                } else {
                    ContinuationUtils.wrapIntercepted(ContinuationUtils.create(receiver, this, block)).resumeWith(Unit)
                }
            }
            return
        }
        try {
            DispatchUtils.resumeCancellable(
                ContinuationUtils.wrapIntercepted(ContinuationUtils.create(receiver, this, block)),
                Unit
            )
            return
        } catch (e: Throwable) {
            // The failure both completes this coroutine and is rethrown to the caller.
            resumeWith(ResultFailure(e))
            throw e
        }
    }

    final override fun resumeWith(result: Any?) {
        val exception = ResultValues.failureOf(result)
        // A failed result is wrapped as CompletedWithError with handled set to false; a successful
        // value passes through unchanged.
        val state = tryComplete(if (exception != null) CompletedWithError(exception, false) else result)
        // When tryComplete returns the waitingChildren marker, onResumed is skipped.
        if (state === SheetController.waitingChildren) return
        onResumed(state)
    }

    /**
     * Example: a subclass named UploadJob gives "UploadJob was cancelled".
     */
    final override fun cancelMessage(): String = javaClass.simpleName + " was cancelled"
}
