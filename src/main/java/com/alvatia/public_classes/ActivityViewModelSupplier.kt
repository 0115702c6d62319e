/*
 * Supplies one of the activity's view-model inputs chosen by kind: 0 the default factory, 1 the
 * ViewModelStore, any other value the default creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.LoanStatementDetailsActivity

class ActivityViewModelSupplier(val activity: LoanStatementDetailsActivity, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                activity.defaultViewModelProviderFactory
            }

            1 -> {
                activity.viewModelStore
            }

            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
