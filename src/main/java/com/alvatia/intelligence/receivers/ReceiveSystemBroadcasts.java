/*
 * Turns system broadcasts into background work launched on the default dispatcher. Each delivery
 * first lowers a shared log level of 4 to 2 and picks a mode of 3 or 2 from the resulting level.
 * It then dispatches on the intent action. Battery low and battery okay launch
 * ConnectionToggleCoroutine with flag 0 or 1. An airplane-mode change is added to the store's
 * cache, saved as encrypted JSON and followed by a network callback registration. Shutdown hands a
 * pending result to PaymentSyncCoroutine, and boot launches startup work, enqueues BOOT_WORKER,
 * starts BootCompletionService and calls scheduleBootWorker.
 */
package com.alvatia.intelligence.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Base64;

import com.calletor.R;
import com.alvatia.intelligence.analytics.event.SdkError;
import com.alvatia.public_classes.AirplaneStateHandler;
import com.alvatia.public_classes.CoroutineLauncher;
import com.alvatia.public_classes.CoroutineName;
import com.alvatia.public_classes.CoroutineSource;
import com.alvatia.public_classes.ConfigRepository;
import com.alvatia.public_classes.ConnectionToggleCoroutine;
import com.alvatia.public_classes.CryptoUtils;
import com.alvatia.public_classes.DeviceSecurityScanner;
import com.alvatia.public_classes.EncryptionSettings;
import com.alvatia.public_classes.SdkInstance;
import com.alvatia.public_classes.MultiRoleHelper;
import com.alvatia.public_classes.NetworkCallbackDispatcher;
import com.alvatia.public_classes.ObjectPair;
import com.alvatia.public_classes.PaymentSyncCoroutine;
import com.alvatia.public_classes.PayloadEncryptor;
import com.alvatia.public_classes.service.BootCompletionService;
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Handles system broadcasts for boot, shutdown, battery and airplane-mode events.
 */
public final class ReceiveSystemBroadcasts extends BroadcastReceiver {

    /**
     * Always 0, assigned once in the static initializer below.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Each case either launches work or writes preferences, then returns. The store is the
     * SdkInstance obtained for this context, and it is passed to the handlers of all five actions.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        SdkInstance sdk = SdkInstance.instance;
        SdkInstance store = SdkInstance.getInstance(context);
        MultiRoleHelper shared = MultiRoleHelper.SHARED;
        // Reads of MultiRoleHelper.logLevel hold the shared instance's lock. A level of 4 is
        // replaced by 2, and only then is the level read again for the mode.
        int level;
        synchronized (shared) {
            level = MultiRoleHelper.logLevel;
        }
        if (level == 4) {
            shared.setLogLevel(2);
        }
        int currentLevel;
        synchronized (shared) {
            currentLevel = MultiRoleHelper.logLevel;
        }

        // Mode handed to the launched handlers, derived from the current level.
        int mode;
        // Example: level 1 gives mode 3. Level 4 is first lowered to 2 and so gives mode 2, and
        // any other level also gives 2.
        if (currentLevel == 1) {
            mode = 3;
        } else {
            mode = 2;
        }

        String action = intent.getAction();
        // An intent without an action is ignored, as is any action not listed below.
        if (action != null) {
            switch (action) {
                // Launches ConnectionToggleCoroutine in a new scope on the default dispatcher with
                // final flag 1. The battery-low case differs only in passing 0 and in the
                // coroutine name.
                case "android.intent.action.BATTERY_OKAY": {
                    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    CoroutineLauncher.launch(
                            CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                            new CoroutineName("ReceiveSystemBroadcasts_batteryOkay"),
                            null, new ConnectionToggleCoroutine(store, mode, null, 1), 2);
                    break;
                }
                case "android.intent.action.AIRPLANE_MODE": {
                    try {
                        // A missing "state" extra counts as false. Each change adds an entry to
                        // store.cache keyed by the current time in milliseconds. The whole cache
                        // is then serialized, so the stored JSON holds every entry the cache
                        // currently has.
                        boolean airplaneOn = intent.getBooleanExtra("state", false);
                        store.cache.put(System.currentTimeMillis(), airplaneOn);
                        String json = store.getGson().toJson(store.cache);
                        // Both branches put the same two preference keys, the cipher text and its
                        // IV, in one edit, so they are written together; apply() writes
                        // asynchronously.
                        if (EncryptionSettings.enabled) {
                            ObjectPair encrypted = PayloadEncryptor.encryptPayload(json);
                            String cipherText = (String) encrypted.getFirst();
                            String iv = (String) encrypted.getSecond();
                            store.prefs.edit()
                                    .putString(((Context) store.workerLazy.getValue()).getString(R.string.encrypted_airplane_data), cipherText)
                                    .putString(((Context) store.workerLazy.getValue()).getString(R.string.encrypted_airplane_iv_key), iv)
                                    .apply();
                        } else {
                            // With encryption settings off, a new random 16-byte IV is drawn for
                            // every write. It is stored Base64-encoded with flag 2 (NO_WRAP, no
                            // line breaks) beside the CryptoUtils output.
                            SecureRandom random = new SecureRandom();
                            byte[] iv = new byte[16];
                            random.nextBytes(iv);
                            String cipherText = CryptoUtils.encrypt(json, iv);
                            store.prefs.edit()
                                    .putString(((Context) store.workerLazy.getValue()).getString(R.string.encrypted_airplane_data), cipherText)
                                    .putString(((Context) store.workerLazy.getValue()).getString(R.string.encrypted_airplane_iv_key), Base64.encodeToString(iv, 2))
                                    .apply();
                        }

                        // The handler is built from the new state, the store and the mode, and it
                        // reaches the network callback through NetworkCallbackDispatcher. The
                        // callback is registered for requests needing capability 12, and a new one
                        // is registered on every airplane-mode change.
                        AirplaneStateHandler handler = new AirplaneStateHandler(airplaneOn, store, mode);
                        Object systemService = context.getSystemService("connectivity");
                        ((ConnectivityManager) systemService).registerNetworkCallback(
                                new NetworkRequest.Builder().addCapability(12).build(),
                                new NetworkCallbackDispatcher(4, handler));
                    } catch (Exception e) {
                        // An exception from serialization, encryption, preferences or registration
                        // ends this case. An SdkError tagged "AirplaneModeChange" is built from
                        // its message, and onReceive returns normally.
                        e.getMessage();
                        new SdkError("AirplaneModeChange", String.valueOf(e.getMessage()), null, null);
                        SdkInstance reportingSdk = SdkInstance.instance;
                    }
                    break;
                }
                case "android.intent.action.BATTERY_LOW": {
                    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    CoroutineLauncher.launch(
                            CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                            new CoroutineName("ReceiveSystemBroadcasts_batteryLow"),
                            null, new ConnectionToggleCoroutine(store, mode, null, 0), 2);
                    break;
                }
                case "android.intent.action.ACTION_SHUTDOWN": {
                    // goAsync must be called inside onReceive. It keeps the broadcast active after
                    // onReceive returns, until finish() is called on the PendingResult handed to
                    // PaymentSyncCoroutine.
                    BroadcastReceiver.PendingResult pendingResult = goAsync();
                    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    CoroutineLauncher.launch(
                            CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                            new CoroutineName("ReceiveSystemBroadcasts_shutdown"),
                            null,
                            new PaymentSyncCoroutine(store, mode, pendingResult, null),
                            2
                    );
                    intent.getBooleanExtra("android.intent.extra.SHUTDOWN_USERSPACE_ONLY", false);
                    break;
                }
                case "android.intent.action.BOOT_COMPLETED": {
                    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    CoroutineLauncher.launch(
                            CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                            new CoroutineName("ReceiveSystemBroadcasts_bootCompleted"),
                            null,
                            new CoroutineSource(1, null, store),
                            2
                    );

                    Context applicationContext = context.getApplicationContext();
                    // The request runs every 15 minutes, the WorkManager minimum. KEEP leaves an
                    // already enqueued BOOT_WORKER in place, so this call and the one in
                    // scheduleBootWorker do not reset its schedule.
                    WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork("BOOT_WORKER", ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(Sign3AppRunningWorker.class, 15, TimeUnit.MINUTES).build());

                    try {
                        // startService can throw IllegalStateException when the app may not start
                        // background services. It is caught so that scheduleBootWorker below still
                        // runs.
                        context.startService(new Intent(context, BootCompletionService.class));
                    } catch (Exception e) {
                        new SdkError("TAG_ReceiveSystemBroadcast", String.valueOf(e.getMessage()), null, null);
                        SdkInstance reportingSdk = SdkInstance.instance;
                    }

                    Context bootContext = context.getApplicationContext();
                    scheduleBootWorker(bootContext);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Launches the periodic-work coroutine when enabled in preferences;
     * otherwise hands "BOOT_WORKER" to WorkManager.
     */
    public static void scheduleBootWorker(Context ctx) {
        // The flag is read from the shared_pref_key preferences in private mode (0). When it was
        // never written, isWorkManagerAllowed() supplies the default. Example: flag unset and
        // allowed true launches DeviceSecurityScanner and returns without enqueueing.
        if (ctx.getSharedPreferences(ctx.getString(R.string.shared_pref_key), 0)
                .getBoolean(ctx.getString(R.string.work_manager_enabled), ConfigRepository.getInstance().isWorkManagerAllowed())) {
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            CoroutineLauncher.launch(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()),
                    new CoroutineName("ReceiveSystemBroadcasts_schedulePeriodicWork"),
                    null, (Function2) new DeviceSecurityScanner(ctx, null, 0), 2);
            return;
        }
        Context applicationContext = ctx.getApplicationContext();
        // This is the same unique request as in the boot case; under KEEP, a call while it is
        // scheduled has no effect.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork("BOOT_WORKER", ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(Sign3AppRunningWorker.class, 15, TimeUnit.MINUTES).build());
    }
}
