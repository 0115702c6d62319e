/*
 * Turns the viewModelScope extension into a static Java call; that scope is cancelled when the
 * view model is cleared.
 */
package com.alvatia.public_classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The view model's coroutine scope, in the static form that the view models call. */
object ViewModelScopeKt {
    @JvmStatic
    fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
