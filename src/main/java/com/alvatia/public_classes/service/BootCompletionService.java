/*
 * Does all its work synchronously inside onStartCommand and then ends; binding is refused.
 */
package com.alvatia.public_classes.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alvatia.public_classes.SdkInstance;
import com.alvatia.public_classes.common.Options;

/**
 * Started after boot: when the SDK holds its options, it starts the session as from the SDK's
 * service, then stops.
 */
public final class BootCompletionService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkInstance sdk = SdkInstance.getInstance(this);
        Options options = sdk.getOptions();
        if (options != null) {
            sdk.bindToLifecycle(2, options, null);
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // starts each finish their own work.
        stopSelf(startId);
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service to run this again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
