/*
 * Starts a delayed fragment transition on the container through the operation's transitionImpl and
 * stores the returned controller on the operation. It fails if no controller comes back. On
 * success it places a ViewModelFactoryLambda into the shared startedOperation reference and logs
 * the operation range at verbose level.
 */
package com.alvatia.public_classes

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransitionImpl
import kotlin.jvm.internal.Ref

class TransitionStartAction constructor(
    val operation: Any,
    val container: ViewGroup,
    val transition: Any?,
    val startedOperation: Ref.ObjectRef<Any?>
) : Function0<Any?> {
    override fun invoke(): Any {
        val transitionImpl = operation.field("transitionImpl") as FragmentTransitionImpl
        // transition must be non-null here; a null transition throws before anything is stored.
        val sharedElementTransition = transitionImpl.controlDelayedTransition(container, transition!!)

        // The controller is stored before the null check, so the operation holds null when the
        // exception below is thrown.
        operation.setField("controller", sharedElementTransition)

        if (sharedElementTransition == null) {
            throw IllegalStateException(
                "Unable to start transition " + transition +
                        " for container " + container + "."
            )
        }

        val endingCreator = ViewModelFactoryLambda(3, operation, container)
        startedOperation.element = endingCreator

        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(
                "FragmentManager",
                "Started executing operations from " + operation.field("firstOut") + " to " + operation.field("lastIn")
            )
        }
        return Unit
    }
}
