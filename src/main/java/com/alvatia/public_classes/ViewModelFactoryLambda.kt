/*
 * Packs several no-argument callbacks into one Function0 and picks the behaviour by type, with
 * base and activity as captured values whose meaning changes from case to case. Most cases supply
 * a ViewModelProvider.Factory, preferring the one from the owner held in the Lazy activity and
 * falling back to the fragment's own default. Case 3 starts a fragment transition's animation back
 * to its start. Any other type runs a query on a database and returns its cursor.
 */
package com.alvatia.public_classes

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransitionImpl
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.jvm.internal.Lambda

/**
 * Lambda(0) declares arity zero, matching Function0.
 */
class ViewModelFactoryLambda(
    val type: Int,
    val base: Any?,
    val activity: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    // Factory of the lazily resolved owner, or null when it does not provide one.
    private fun ownerFactory(): ViewModelProvider.Factory? {
        // Reading value resolves the Lazy on first use. A value that is not a ViewModelStoreOwner
        // throws ClassCastException.
        val value = (activity as Lazy<*>).value as ViewModelStoreOwner
        return (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
    }

    override fun invoke(): Any? {
        return when (type) {
            // The fragment's own factory is used only when the owner offers no default factory.
            0 -> ownerFactory() ?: (base as AadhaarFragment).defaultViewModelProviderFactory
            1 -> ownerFactory() ?: (base as AadharOtpFragment).defaultViewModelProviderFactory
            2 -> ownerFactory() ?: (base as ConfirmAadhaarFragment).defaultViewModelProviderFactory
            3 -> {
                val effect = base as Any
                // Level 2 is Log.VERBOSE, so the message is written only when FragmentManager
                // verbose logging is on.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Animating to start")
                }
                val transitionImpl = effect.field("transitionImpl") as FragmentTransitionImpl
                // A null controller throws NullPointerException before any animation starts.
                val signal = effect.field("controller")!!
                val container = activity as ViewGroup
                // The IndexedRunnable built from the same effect and container is the callback
                // that animateToStart takes for when it finishes.
                transitionImpl.animateToStart(signal, IndexedRunnable(21, effect, container))
                Unit
            }
            4 -> ownerFactory() ?: (base as LoadingScreenFragment).defaultViewModelProviderFactory
            5 -> ownerFactory() ?: (base as PanVerificationFragment).defaultViewModelProviderFactory
            6 -> ownerFactory() ?: (base as PersonalDetailsFragment).defaultViewModelProviderFactory
            7 -> ownerFactory() ?: (base as SelfieFragment).defaultViewModelProviderFactory
            else -> (base as SupportSQLiteDatabase).query(activity as SupportSQLiteQuery)
        }
    }
}
