/*
 * Supplies an activity's view-model store for id 1, its default factory for id 0, or its default
 * creation extras for any other id, on each call.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityAccountAggregator

class ViewModelOwnerLambda(val target: ActivityAccountAggregator,
        val propertyId: Int) : Function0<Any?> {
    override operator fun invoke(): Any = when (propertyId) {
            1 -> target.viewModelStore
            0 -> target.defaultViewModelProviderFactory
            else -> target.defaultViewModelCreationExtras
        }
}
