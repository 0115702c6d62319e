/*
 * Merges coroutine contexts for new coroutines and finds an undispatched caller frame to store
 * thread-context state on. mergeContexts folds each context with ContextFoldOperation variants,
 * first to detect matching elements and then to rebuild them. newCoroutineScopeContext uses the
 * merged result and adds Dispatchers.Default when no interceptor is present.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object CoroutineContextUtils {
    @JvmStatic
    fun mergeContexts(context: CoroutineContext, appended: CoroutineContext, newCoroutine: Boolean): CoroutineContext {
        // A fold with operation 2 starting from false reports whether any element matched; when
        // neither side matched, a plain + is enough.
        val hasOwnContext = context.fold(false, ContextFoldOperation(2)) as Boolean
        val hasNewContext = appended.fold(false, ContextFoldOperation(2)) as Boolean

        // Nothing matched in either context: combine them as they are
        if (!hasOwnContext && !hasNewContext) {
            return context + appended
        }

        val appendable = Ref.ObjectRef<CoroutineContext>().also {
            it.element = appended
        }

        // The own context is rebuilt with operation 3 and appended with operation 4 only if it
        // matched. Appended elements win on key clashes in the final +.
        val cancellableContext = context.fold(EmptyCoroutineContext, ContextFoldOperation(3)) as CoroutineContext

        if (hasNewContext) {
            appendable.element = appendable.element.fold(EmptyCoroutineContext, ContextFoldOperation(4)) as CoroutineContext
        }

        return cancellableContext + appendable.element
    }

    /**
     * Merges the scope's context with [context] and adds the default dispatcher when no interceptor is present.
     */
    @JvmStatic
    fun newCoroutineScopeContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
        val combined = mergeContexts(scope.coroutineContext, context, true)
        val defaultDispatcher = Dispatchers.Default
        // Any interceptor already present is kept; only a context without one gets Default.
        return if (combined !== defaultDispatcher && combined[ContinuationInterceptor] == null) combined + defaultDispatcher else combined
    }

    @JvmStatic
    fun tryUpdateUndispatchedContext(
        continuation: Continuation<*>,
        context: CoroutineContext,
        value: Any?
    ): UndispatchedCoroutine? {
        var undispatched: UndispatchedCoroutine? = null
        // Only a stack-frame continuation whose context holds the EmptyContext key is searched.
        // The walk climbs callerFrame and stops at a DispatchedCoroutine, at the top frame, or at
        // the first UndispatchedCoroutine, which then saves context and value.
        if (continuation is CoroutineStackFrame && context[EmptyContext] != null) {
            // Walk up the caller frames until an undispatched coroutine or a dispatched one is found
            var frame: CoroutineStackFrame = continuation
            while (frame !is DispatchedCoroutine) {
                frame = frame.callerFrame ?: break
                if (frame is UndispatchedCoroutine) {
                    undispatched = frame
                    break
                }
            }
            undispatched?.saveThreadContext(context, value)
            return undispatched
        }
        return undispatched
    }

}
