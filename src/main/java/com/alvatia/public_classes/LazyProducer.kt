package com.alvatia.public_classes

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/**
 * Reads the ViewModelStore or the default CreationExtras from a lazily resolved
 * ViewModelStoreOwner.
 *
 * @param vl The lazy holder of the ViewModelStoreOwner.
 * @param id Even ids up to 14 return the ViewModelStore, all others return the CreationExtras.
 */
class LazyProducer(
    val vl: Lazy<*>,
    val id: Int
    ) : Lambda<Any>(0), () -> Any
{
    /**
     * Resolves the owner and returns the requested value, falling back to empty extras
     * when the owner provides no defaults.
     */
    override operator fun invoke(): Any
    {
        // Reading value resolves the lazy owner on first use. A non-ViewModelStoreOwner fails this
        // cast.
        val va = vl.value as ViewModelStoreOwner
        return when (id) {
            // Odd ids and ids above 14 get the extras. Owners without a default factory yield
            // CreationExtras.Empty.
            0, 2, 4, 6, 8, 10, 12, 14 -> va.viewModelStore
            else -> (va as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
