/*
 * Two coroutine bodies share this class and are selected by kind. Kind 1 waits until the owner's
 * view lifecycle is at least STARTED and then launches a separate kind 0 instance. Kind 0 collects
 * the view model's events with an EventCollector. Each invoke creates a fresh instance through
 * create, so owner and kind carry over but label restarts at 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import androidx.lifecycle.`WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1`
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ViewStartWaiter(
    @JvmField val owner: LifecycleOwnerHolder,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * label records each body's resume point. 0 means not started, 1 means the body is waiting or
     * resumed, and any other value throws.
     */
    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ViewStartWaiter(owner, completion as Continuation<Any?>, kind)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = when (kind) {
        0 -> {
            // Collecting never completes normally, so this always reports suspension
            (create(p1, p2) as ViewStartWaiter).invokeSuspend(Result.success(Unit))
            COROUTINE_SUSPENDED
        }
        else -> (create(p1, p2) as ViewStartWaiter).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? = invokeSuspendValue(result.value)

    private fun invokeSuspendValue(result: Any?): Any? = when (kind) {
        0 -> collectEvents(result)
        else -> awaitStarted(result)
    }

    // Launches the event collection once the view lifecycle is at least STARTED
    private fun awaitStarted(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                // label is set before any waiting, so a resume goes to branch 1, which only checks
                // for failure.
                label = 1
                val lifecycle = owner.getViewLifecycleOwner().getLifecycle()
                val state = om1.STARTED
                val dispatcher = zt1.a.V
                val dispatchNeeded = dispatcher.K0(getContext())
                // Without a dispatch, the lifecycle is checked immediately. A destroyed lifecycle
                // throws rm1, and a state at or past STARTED launches the collector without
                // suspending.
                if (!dispatchNeeded) {
                    if ((lifecycle as androidx.lifecycle.a).i == om1.DESTROYED) {
                        throw rm1()
                    }
                    if ((lifecycle as androidx.lifecycle.a).i.compareTo(state) >= 0) {
                        val viewLifecycleOwner = owner.getViewLifecycleOwner()
                        // A new kind 0 instance is launched rather than this one, so this waiter
                        // finishes with Unit while the collection runs on its own.
                        f51.t(ll3.H(viewLifecycleOwner), null, null, ViewStartWaiter(owner, null, 0), 3)
                        return Unit
                    }
                }
                val hg = ObserverRemover(owner, 0)
                val cancellable = sz(1, this.intercepted())
                cancellable.u()
                val observer = `WithLifecycleStateKt$suspendWithStateAtLeastUnchecked$2$observer$1`(
                    state,
                    lifecycle,
                    cancellable,
                    hg
                )
                // When a dispatch is needed, the observer is added through the dispatcher instead
                // of directly on the current thread.
                if (dispatchNeeded) {
                    dispatcher.I0(qo0.R, s21(13, lifecycle, observer))
                } else {
                    lifecycle.a(observer)
                }
                cancellable.w(ks3(dispatcher, lifecycle, observer))
                val outcome = cancellable.s()
                // If the wait has already completed, execution falls through and returns Unit.
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> ExceptionHelper.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // No value from the wait is passed on, only Unit.
        return Unit
    }

    private fun collectEvents(result: Any?): Any? {
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                val events = owner.getViewModel().events
                val collector = EventCollector(owner, 0)
                label = 1
                // The return value of collect is ignored, and suspension is always reported to the
                // caller.
                events.collect(collector, this)
                return COROUTINE_SUSPENDED
            }
            // Any resume after collection has started ends in the throwable built by zm0.g and
            // never in a return value.
            1 -> throw zm0.g(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
