/*
 * Returns one of LoanStepsActivity's ViewModel objects by caseIndex: 0 the default factory, 1 the
 * store, any other index the default creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.LoanStepsActivity

class LoanStepsStoreLambda(
    private val activity: LoanStepsActivity,
    private val caseIndex: Int,
) : () -> Any {
    override fun invoke(): Any = when (caseIndex) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
