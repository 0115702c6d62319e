/*
 * BroadcastReceiver with no fields. Its onReceive reads SecureBaseActivity.NO_FLAG, and that read
 * initializes SecureBaseActivity if it has not been initialized yet.
 */
package com.calletor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SecureBaseActivity$setupNetworkMonitoring$2 extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        int flag = SecureBaseActivity.NO_FLAG;
        throw null;
    }
}
