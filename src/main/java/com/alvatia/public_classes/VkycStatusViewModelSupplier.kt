/*
 * Supplies an activity's view-model parts by kind: 0 gives the default factory, 1 the
 * ViewModelStore, and any other kind the default creation extras.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityVkycStatus

class VkycStatusViewModelSupplier(val activity: ActivityVkycStatus, val kind: Int) :
    Function0<Any> {
    override operator fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory

            1 -> activity.viewModelStore

            else -> activity.defaultViewModelCreationExtras
        }
    }

}
