/*
 * Returns one of the activity's ViewModel components chosen by method: 0 gives its default
 * factory, 1 its ViewModelStore, any other value its default creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.BankAccountsActivity

class ActivityViewModelSupplier2(private val activity: BankAccountsActivity, private val method: Int) : Function0<Any?> {
    override fun invoke(): Any {
        return when (method) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
