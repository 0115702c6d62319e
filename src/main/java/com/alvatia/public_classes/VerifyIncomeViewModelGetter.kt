/*
 * Returns one of ActivityVerifyIncome's view-model inputs on each invoke: index 0 gives the
 * provider factory, 1 the store, and any other index the creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityVerifyIncome

class VerifyIncomeViewModelGetter(
    val activity: ActivityVerifyIncome,
    val index: Int
) : Function0<Any?> {

    override fun invoke(): Any {
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
