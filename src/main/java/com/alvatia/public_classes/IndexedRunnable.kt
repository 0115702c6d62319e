/*
 * Runs one action chosen by kind. Kind 11 applies a network-capabilities change to a
 * SecureBaseActivity, and any other kind does nothing.
 */
package com.alvatia.public_classes

import android.net.NetworkCapabilities
import com.calletor.ui.SecureBaseActivity

/** Runnables selected by [kind]; 11: SecureBaseActivity's network-capabilities change on the UI thread. */
class IndexedRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any? = null,
) : Runnable {
    override fun run() {
        when (kind) {
            11 -> {
                val caps = first as NetworkCapabilities
                val activity = second as SecureBaseActivity
                // Online only with validated internet, as in SecureBaseActivity.onResume.
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    activity.onNetworkConnected()
                } else if (activity.connected) {
                    activity.connected = false
                    activity.showNoInternetDialog()
                }
            }
        }
    }
}
