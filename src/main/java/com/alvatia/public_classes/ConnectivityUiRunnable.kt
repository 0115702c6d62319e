package com.alvatia.public_classes

import com.calletor.ui.SecureBaseActivity

/** SecureBaseActivity's network events on the UI thread: kind 0 a network came up, 1 it was lost. */
class ConnectivityUiRunnable(
    @JvmField val activity: SecureBaseActivity,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.onNetworkConnected()
            else -> if (activity.connected) {
                activity.connected = false
                activity.showNoInternetDialog()
            }
        }
    }
}
