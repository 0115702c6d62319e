/*
 * Supplies one of the final-disbursal activity's ViewModel inputs on demand: id 0 gives its
 * default factory, 1 its ViewModelStore, and any other id its default creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityFinalDisbursal
import kotlin.jvm.internal.Lambda

class FinalDisbursalViewModelLambda(val disbursal: ActivityFinalDisbursal, val id: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (id) {
            0 -> disbursal.defaultViewModelProviderFactory
            1 -> disbursal.viewModelStore
            else -> disbursal.defaultViewModelCreationExtras
        }
    }
}
