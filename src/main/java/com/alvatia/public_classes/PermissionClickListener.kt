/*
 * Handles clicks on the permission screen: kind 0 closes the app's task, while any other kind runs
 * a chain of checks, each showing a short snackbar and stopping at the first failure, before
 * asking the activity for its next permission.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.calletor.R
import com.calletor.ui.PermissionActivity
import com.google.android.material.snackbar.Snackbar

class PermissionClickListener(
    val activity: PermissionActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.finishAffinity()
            else -> {
                val cm =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                val network = cm.activeNetwork
                if (network == null) {
                    val msg =
                        activity.resources.getString(
                            R.string.no_internet_connection,
                        )
                    // -1 is Snackbar.LENGTH_SHORT.
                    Snackbar.make(activity.binding.root, msg, -1).show()
                    return
                }

                val caps = cm.getNetworkCapabilities(network)
                // Both capabilities are required, so a network that is connected but not validated
                // as reaching the internet is treated like no network; caps is null if the network
                // vanished after activeNetwork was read.
                val hasInternet =
                    caps != null &&
                        caps.hasCapability(
                            android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET,
                        ) &&
                        caps.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                if (!hasInternet) {
                    val msg =
                        activity.resources.getString(
                            R.string.no_internet_connection,
                        )
                    Snackbar
                        .make(
                            activity.binding.root,
                            msg,
                            -1,
                        ).show()
                    return
                }

                // The confirmation box is checked only after connectivity passes, and an unticked
                // box shows its own message.
                if (!(activity.binding.checkboxConfirm as android.widget.CheckBox).isChecked) {
                    val msg =
                        activity.resources.getString(
                            R.string.check_box_confirmation,
                        )
                    Snackbar.make(activity.binding.root, msg, -1).show()
                    return
                }

                // While isLocating is true, a click that passes every check does nothing.
                if (!activity.isLocating) {
                    activity.requestNextPermission()
                }
            }
        }
    }
}
