/*
 * Returns, by kind, the activity's default view model factory (0), its view model store (1), or
 * otherwise its creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityLoanSummary

import kotlin.jvm.internal.Lambda

class ViewModelAccessor(
    val activity: ActivityLoanSummary,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
