/*
 * Supplies one of three view-model values from an ActivityRepaymentPaymentOptions as a no-argument
 * function, picked by kind.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityRepaymentPaymentOptions
import kotlin.jvm.internal.Lambda

class RepaymentViewModelAccessor(
    val activity: ActivityRepaymentPaymentOptions,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * kind 0 yields the factory and 1 the store; any other value yields the creation extras.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
