/*
 * Every press first dismisses the dialog. Any kind but 0 then finishes this activity and those
 * below it with the same affinity. Kind 0 rechecks the network and either resumes the activity or
 * shows the no-network dialog again.
 */
package com.alvatia.public_classes;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.calletor.ui.SecureBaseActivity;

/** Buttons of SecureBaseActivity's dialogs: 0 Retry and 1 Exit of the no-network dialog, 2 Exit of the security alert. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SecureBaseActivity activity;
    public final int kind;
    public final SecurityScanResult result;

    public DialogClickListener(SecureBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        this.result = null;
    }

    /**
     * This form fixes kind to 2, so its button always exits.
     */
    public DialogClickListener(SecureBaseActivity activity, SecurityScanResult result) {
        this.activity = activity;
        this.kind = 2;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind != 0) {
            activity.finishAffinity();
            return;
        }
        ConnectivityManager cm = activity.connectivityManager;
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Both INTERNET and VALIDATED are required, so a connected network that failed its
        // connectivity check reopens the dialog, as does having no manager or network at all.
        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            activity.onNetworkConnected();
        } else {
            activity.showNoInternetDialog();
        }
    }
}
