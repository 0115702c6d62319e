/*
 * Wraps a task so that, while the shared flag holds null, the task runs with a saved propagation
 * context swapped in. The prior context is restored afterwards, even when the task throws. Thrown
 * errors are reported and then rethrown. A non-null flag skips the task and calls io.sentry.b2.f()
 * instead.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class PropagatingRunnable(
    val flag: Ref.ObjectRef<*>,
    val savedContext: PropagationContext,
    val delegate: PropagatedTask
) : Runnable {
    override fun run() {
        if (flag.element == null) {
            val task = delegate
            val current = ContextHolder.current()
            val previous = ContextHolder.replace(current, savedContext)
            try {
                task.run()
            } catch (ex: Throwable) {
                ErrorReporter.report(ex)
                throw ex
            } finally {
                ContextHolder.replace(current, previous)
            }
        } else {
            io.sentry.b2.f()
        }
    }

    override fun toString() =
        "propagating=[$delegate]"
}
