/*
 * Lazily yields one of the repayment-summary activity's ViewModel inputs by id (0 factory, 1
 * store, otherwise creation extras). The unchecked cast to T means a mismatched T fails only where
 * the caller uses the value.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityRepaymentSummary
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class RepaymentSummaryViewModelLambda<T>(val summary: ActivityRepaymentSummary, val id: Int) : Lambda<T>(0), Function0<T> {
    override fun invoke(): T {
        return when (id) {
            0 -> summary.defaultViewModelProviderFactory
            1 -> summary.viewModelStore
            else -> summary.defaultViewModelCreationExtras
        } as T
    }
}
