/*
 * Supplies one of three view-model values from an ActivityMarkForClosure as a no-argument
 * function, with kind choosing which one is returned on each call.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityMarkForClosure
import kotlin.jvm.internal.Lambda

class ActivityViewModelAccessor(
    val closure: ActivityMarkForClosure,
    val kind: Int,
) : Lambda<Any>(0), Function0<Any> {
    /**
     * kind 0 gives the factory and 1 the store; any other value, negatives included, gives the
     * creation extras.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> closure.defaultViewModelProviderFactory
            1 -> closure.viewModelStore
            else -> closure.defaultViewModelCreationExtras
        }
}
