package com.alvatia.public_classes

import com.calletor.ui.ActivityRepaymentSummary
import kotlin.jvm.internal.Lambda

class RepaymentSummaryViewModelLambda(val summary: ActivityRepaymentSummary, val id: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (id) {
            // Supplies the activity's factory (0), store (1) or creation extras (any other id).
            0 -> summary.defaultViewModelProviderFactory
            1 -> summary.viewModelStore
            else -> summary.defaultViewModelCreationExtras
        }
    }
}
