/*
 * Base activity that blocks screenshots, picks orientation from window width and watches
 * connectivity. onCreate sets FLAG_SECURE and registers a callback for internet-capable networks,
 * and onDestroy unregisters it. onResume treats the device as online only when the active network
 * has validated internet. When the connected flag goes from true to false, it shows one
 * non-cancelable dialog, which onNetworkConnected later dismisses. onResume also launches a
 * coroutine task, at most once per ten minutes and not while securityCheckRunning is set.
 */
package com.calletor.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import com.alvatia.public_classes.AppDialogBuilder;
import com.alvatia.public_classes.Bounds;
import com.alvatia.public_classes.CoroutineLauncher;
import com.alvatia.public_classes.DialogClickListener;
import com.alvatia.public_classes.DialogParams;
import com.alvatia.public_classes.DisplayConfig;
import com.alvatia.public_classes.DisplayState;
import com.alvatia.public_classes.LegacyMetrics;
import com.alvatia.public_classes.MetricsDecorator;
import com.alvatia.public_classes.NetworkCallbackDispatcher;
import com.alvatia.public_classes.Sdk34Metrics;
import com.alvatia.public_classes.RiskLevel;
import com.alvatia.public_classes.SecurityScanResult;
import com.google.android.material.snackbar.Snackbar;
import com.alvatia.public_classes.SuspendTask2;

import io.sentry.android.core.SentryLogcatAdapter;
import kotlin.jvm.functions.Function2;

public abstract class SecureBaseActivity extends Hilt_SecureBaseActivity {

    /**
     * Assigned in the static block rather than inline, so this is not a compile-time constant and
     * reading it from another class initializes this one.
     */
    public static final int NO_FLAG;
    public ConnectivityManager connectivityManager;
    /**
     * Starts true, so the first offline result in onResume flips it and shows the dialog;
     * onNetworkConnected acts only while it is false.
     */
    public boolean connected    = true;
    public boolean resumed;
    /**
     * Holds only the no-internet dialog; the security alert is never stored here, so dismissDialog
     * cannot close it.
     */
    public AlertDialog dialog;
    /**
     * Wall-clock millis of the last task launch. Starting at 0 means the first onResume passes the
     * elapsed test unless a check is already marked running.
     */
    public long lastCheckTime;
    /**
     * Set at launch; within this class it is cleared only in onDestroy.
     */
    public boolean securityCheckRunning;
    public NetworkCallbackDispatcher networkCallback;

    static {
        NO_FLAG = 0;
    }

    /**
     * Returns early when already connected, so repeated connect events give one snackbar per
     * reconnect. -1 is Snackbar.LENGTH_SHORT, and any failure to show the snackbar is swallowed.
     */
    public final void onNetworkConnected() {
        if (connected) return;
        connected = true;
        dismissDialog();
        try {
            Snackbar.make(
                findViewById(android.R.id.content),
                "✓ Connected",
                -1
            ).show();
        } catch (Exception ignored) {}
    }

    /**
     * Skipped for a finishing or destroyed activity or while a dialog is visible. Otherwise any
     * hidden stale dialog is cleared and the new one is stored in dialog before show(), so
     * dismissDialog can still reach it if show() throws.
     */
    public final void showNoInternetDialog() {
        if (isFinishing() || isDestroyed()) return;
        if (dialog != null && dialog.isShowing()) return;
        dismissDialog();

        AppDialogBuilder builder = new AppDialogBuilder(this, 0, (byte) 0);
        DialogParams params = (DialogParams) builder.params;
        params.title = "📡 No Internet Connection";
        params.message = "Please check your internet connection and try again.";
        params.cancelable = false;
        builder.setPositiveButton("Retry", new DialogClickListener(this, 0));
        builder.setNegativeButton("Exit", new DialogClickListener(this, 1));
        AlertDialog networkDialog = dialog = builder.create();

        try {
            networkDialog.show();
        } catch (Exception e) {
            SentryLogcatAdapter.e("SecureBaseActivity", "Error showing network dialog: " + e.getMessage());
        }
    }

    /**
     * Empty hook that onResume calls three times per resume, so overrides must tolerate repeated
     * calls.
     */
    public void onAppVisible() {}

    /** Hook for child activities, called after a fresh security scan is stored. */
    public void onScanFinished() {}

    /**
     * If dismiss() throws, the error is logged and dialog keeps its old value, because the
     * assignment to null is skipped.
     */
    public final void dismissDialog() {
        try {
            AlertDialog d = dialog;
            if (d != null) d.dismiss();
            dialog = null;
        } catch (Exception e) {
            SentryLogcatAdapter.e("SecureBaseActivity", "Error dismissing dialog: " + e.getMessage());
        }
    }

    /**
     * Measures window bounds with the helper for the SDK level (34+, 30+, or older) and divides
     * the pixel width by density to get dp. Below 600dp it locks portrait. Example: a 1080px
     * window at density 2.625 is about 411dp, so portrait; 1600px at density 2.0 is 800dp, so
     * unspecified.
     */
    public final void applyOrientation() {
        // These getClass() calls only throw NullPointerException when the singletons or decorator
        // are null.
        DisplayConfig.instance.getClass();
        DisplayState state = DisplayState.instance;
        MetricsDecorator decorator = DisplayState.decorator;
        decorator.getClass();
        int sdk = Build.VERSION.SDK_INT;
        Bounds bounds = (sdk >= 34 ? Sdk34Metrics.INSTANCE
                : sdk >= 30 ? LegacyMetrics.SDK30 : LegacyMetrics.BASE)
                .compute(this, decorator.helper).bounds;
        float screenWidthDp = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom).width()
                / getResources().getDisplayMetrics().density;

        int orientation = screenWidthDp < 600.0F
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  // only if actually < 600dp
            : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; // let system decide

        setRequestedOrientation(orientation);
    }

    /**
     * Title and message come from the risk level's ordinal: 2, 3 and 4 give the warning, denied
     * and critical texts, and every other ordinal, including 0 and 1, gives the generic notice.
     * Reordering RiskLevel therefore changes the text shown. The dialog has only an Exit button
     * and cannot be cancelled.
     */
    public final void showSecurityAlert(SecurityScanResult result) {
        RiskLevel status = result.riskLevel;
        if (isFinishing() || isDestroyed()) return;

        String     titleText, messageText;

        // Severity is taken from the status' position in its enum
        switch (status.ordinal()) {
            case 2  -> { titleText = "⚠️ Security Warning";        messageText = "Security concerns detected on your device.\n\nSome features may be restricted for your safety."; }
            case 3  -> { titleText = "🚫 Access Denied";           messageText = "This device appears to be rooted or modified.\n\nFor your financial security, we cannot proceed."; }
            case 4  -> { titleText = "🛑 Critical Alert";          messageText = "Critical security threat detected.\n\nThis app cannot run in this environment for your protection."; }
            default -> { titleText = "Security Notice";   messageText = "Security check failed."; }
        }

        AppDialogBuilder builder = new AppDialogBuilder(this, 0, (byte) 0);
        DialogParams params = (DialogParams) builder.params;
        params.title = titleText;
        params.message = messageText;
        params.cancelable = false;
        builder.setPositiveButton("Exit", new DialogClickListener(this, result));

        AlertDialog securityDialog = builder.create();
        securityDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set right after super.onCreate, before content appears, so the window is excluded
            // from screenshots and non-secure displays; if it fails, the activity continues after
            // logging.
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        } catch (Exception e) { SentryLogcatAdapter.e("SecureBaseActivity", "Failed to prevent screenshots: " + e.getMessage()); }
        applyOrientation();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new NetworkCallbackDispatcher(2, this);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Only networks that declare internet capability reach the callback.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        NetworkRequest request = builder.build();

        ConnectivityManager manager = connectivityManager;
        // Registration is skipped when no ConnectivityManager is returned; onDestroy checks the
        // same null before unregistering.
        if (manager != null) {
            NetworkCallbackDispatcher callback = networkCallback;
            callback.getClass();
            manager.registerNetworkCallback(request, (ConnectivityManager.NetworkCallback) callback);
        }
    }

    /**
     * Re-runs the 600dp test when the activity receives a configuration change, since window width
     * may have changed.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation();
    }

    /**
     * Unregisters only when both callback and manager exist; unregister errors are logged. The
     * no-internet dialog is dismissed so it does not outlive the destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        securityCheckRunning = false;

        try {
            NetworkCallbackDispatcher callback = networkCallback;
            if (callback != null) {
                ConnectivityManager manager = connectivityManager;
                if (manager != null) manager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback) callback);
            }
        } catch (Exception e) { SentryLogcatAdapter.e("SecureBaseActivity", "Error unregistering network: " + e.getMessage()); }

        dismissDialog();
    }

    /**
     * Dismisses the no-internet dialog but leaves connected unchanged, so on the next resume the
     * dialog reappears only if connected is still true.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        Settings.Global.getInt(
            getContentResolver(), "development_settings_enabled", 0
        );

        dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        Settings.Global.getInt(
            getContentResolver(), "development_settings_enabled", 0
        );

        Object svc = getSystemService(Context.CONNECTIVITY_SERVICE);
        svc.getClass();
        ConnectivityManager cm = (ConnectivityManager) svc;

        // No active network, or no capabilities for it, counts as offline. Otherwise both INTERNET
        // and VALIDATED must be present.
        Network activeNetwork = cm.getActiveNetwork();
        boolean hasInternet = false;
        if (activeNetwork != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            if (caps != null) {
                hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }
        // Only a change from connected to offline shows the dialog, so repeated offline resumes do
        // not reopen it.
        if (!hasInternet && connected) {
            connected = false;
            showNoInternetDialog();
        }

        onAppVisible();
        onAppVisible(); // hook for child activities

        long elapsed = System.currentTimeMillis() - lastCheckTime;
        onAppVisible();

        // lastCheckTime is stamped at launch, not completion. Example: a last launch at t and a
        // resume at t+540,000 ms gives elapsed 540,000, so it is skipped; a resume at t+600,000 ms
        // launches.
        if (elapsed >= 600_000L && !securityCheckRunning) { // 10 minutes
            securityCheckRunning = true;
            lastCheckTime = System.currentTimeMillis();
            CoroutineLauncher.launch(
                LifecycleOwnerKt.getLifecycleScope(this), null, null,
                (Function2) new SuspendTask2(this, null, 7),
                3
            );
        }
    }
}
