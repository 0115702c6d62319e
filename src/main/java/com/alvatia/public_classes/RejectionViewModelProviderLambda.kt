package com.alvatia.public_classes

import com.calletor.ui.ActivityLoanRejection
import kotlin.jvm.internal.Lambda

/**
 * View-model lookups for [ActivityLoanRejection]: kind 0 yields the default factory,
 * kind 1 the view-model store, any other kind the default creation extras.
 */
class RejectionViewModelProviderLambda(
    @JvmField val rejection: ActivityLoanRejection,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Kind is fixed at construction, and any value other than 0 or 1 yields the creation
        // extras. Nothing is cached.
        return when (kind) {
            0 -> rejection.defaultViewModelProviderFactory
            1 -> rejection.viewModelStore
            else -> rejection.defaultViewModelCreationExtras
        }
    }
}
