/*
 * Lazily returns one of the activity's view-model parts, chosen by type: 0 gives the default
 * factory, 1 the store, and any other value the default creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityAccountDisbursal
import kotlin.jvm.internal.Lambda

class ActivityViewModelLambda(val activity: ActivityAccountDisbursal, val type: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? =
        when (type) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
