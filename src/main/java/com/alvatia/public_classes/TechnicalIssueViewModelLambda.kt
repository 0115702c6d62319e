/*
 * Returns the technical-issue activity's default ViewModel factory for id 0, its ViewModelStore
 * for 1, or its default creation extras for any other id.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityTechnicalIssue
import kotlin.jvm.internal.Lambda

class TechnicalIssueViewModelLambda(val issue: ActivityTechnicalIssue, val id: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (id) {
            0 -> issue.defaultViewModelProviderFactory
            1 -> issue.viewModelStore
            else -> issue.defaultViewModelCreationExtras
        }
    }
}
