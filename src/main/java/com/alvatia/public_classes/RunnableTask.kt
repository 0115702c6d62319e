/*
 * Runs one of two jobs as a Runnable: kind 0 passes ref to AntiFridaUtil, and any other kind
 * invokes the function stored in ref.
 */
package com.alvatia.public_classes

import com.calletor.utils.AntiFridaUtil
import kotlin.jvm.internal.Ref

class RunnableTask(@JvmField val kind: Int, @JvmField val ref: Ref.ObjectRef<*>) : Runnable {

    override fun run() {
        when (kind) {
            0 -> AntiFridaUtil.drainProcessErrorStream(ref)
            else -> {
                // A null element makes the run a no-op.
                val element = ref.element as Function0<*>?
                element?.invoke()
            }
        }
    }
}
