/*
 * WorkManager worker that launches background work on each run and can attach
 * ReceiveSystemBroadcasts to the application context. doWork lowers a shared log level of 4 to 2.
 * It then launches BootWorkerCoroutine with the previously launched job and this worker, and
 * reports success at once without waiting for the coroutine. registerReceiverWithRetry registers
 * the receiver for shutdown, battery and airplane-mode broadcasts at most once per process,
 * guarded by the static registered flag.
 */
package com.alvatia.intelligence.workmanager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alvatia.intelligence.analytics.event.SdkError;
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts;
import com.alvatia.public_classes.BootWorkerCoroutine;
import com.alvatia.public_classes.CoroutineLauncher;
import com.alvatia.public_classes.CoroutineName;
import com.alvatia.public_classes.SdkInstance;
import com.alvatia.public_classes.MultiRoleHelper;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * App-running worker. Launches its background coroutine and registers the system broadcast receiver.
 */
public final class Sign3AppRunningWorker extends Worker {
    /**
     * Static, so it is shared by every worker instance in the process. It is set only after a
     * registerReceiver call returns without throwing.
     */
    public static boolean registered;
    public final ReceiveSystemBroadcasts systemReceiver = new ReceiveSystemBroadcasts();
    public Job pendingJob;

    public final IntentFilter receiverFilter;

    public Sign3AppRunningWorker(Context context, WorkerParameters params) {
        super(context, params);
        // Boot completion is not among these four actions, so this registration never delivers it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction("android.intent.action.BATTERY_LOW");
        filter.addAction("android.intent.action.BATTERY_OKAY");
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        this.receiverFilter = filter;
    }

    @Override
    public final Result doWork() {
        MultiRoleHelper shared = MultiRoleHelper.SHARED;
        int level;
        synchronized (shared) {
            level = MultiRoleHelper.logLevel;
        }
        if (level == 4) {
            shared.setLogLevel(2);
        }

        // The job from this instance's previous launch is handed to the new coroutine before the
        // field is overwritten.
        Job previousJob = this.pendingJob;
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        this.pendingJob = CoroutineLauncher.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                new CoroutineName("IdentityAppRunningWorker_doWork"),
                null,
                new BootWorkerCoroutine(previousJob, this), 2
        );

        return Result.success(Data.EMPTY);
    }

    /** Registers the receiver once per process, retrying up to {@code retryCount} more times on failure. */
    public final void registerReceiverWithRetry(int retryCount) {
        try {
            if (registered) {
                return;
            }

            int sdkVersion = Build.VERSION.SDK_INT;

            // API 33 and above take an export flag; RECEIVER_NOT_EXPORTED keeps other apps from
            // sending to this receiver.
            if (sdkVersion >= 33) {
                getApplicationContext().registerReceiver(
                        systemReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(systemReceiver, receiverFilter);
            }

            registered = true;
        } catch (Exception e) {
            e.getMessage();
            new SdkError(
                    "Api",
                    "registerReceiverFailed (retryCount = " + retryCount + ": " + e.getMessage(),
                    null, null
            );

            SdkInstance instance = SdkInstance.instance;

            e.printStackTrace();

            // Example: retryCount 2 allows up to three attempts in all. Each failure recurses with
            // one less, and 0 stops.
            if (retryCount != 0) {
                registerReceiverWithRetry(retryCount - 1);
            }
        }
    }
}
