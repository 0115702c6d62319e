package com.calletor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import com.alvatia.public_classes.LoadingDialog;
import com.alvatia.public_classes.SdkInstance;
import com.calletor.R;
import com.calletor.ui.DashboardActivity;
import com.calletor.ui.MobileNumberActivity;

import intelligence.IntelligenceStub;
import lending.LendingStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the start and the tests share: the backends' stand-ins, and looking at the app's screens. */
public final class Host {
    private static LendingStub backend;
    private static final Properties sealing = new Properties();
    private static IntelligenceStub intelligence;

    private Host() {
    }

    /** The lending backend's stand-in, started once on a free loopback port; the app's base URLs point at it. */
    public static synchronized LendingStub backend() throws IOException {
        if (backend == null) {
            // The app's bodies are sealed with RSA keys from its native key store (settings here): a
            // fresh pair for each side, each half where it belongs.
            Properties settings = sealing;
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(2048);
                KeyPair server = rsa.generateKeyPair();
                KeyPair app = rsa.generateKeyPair();
                Base64.Encoder base64 = Base64.getEncoder();
                System.setProperty("calletor.serverPublicKey", base64.encodeToString(server.getPublic().getEncoded()));
                System.setProperty("calletor.appPrivateKey", base64.encodeToString(app.getPrivate().getEncoded()));
                settings.setProperty("lending.serverPrivateKey", base64.encodeToString(server.getPrivate().getEncoded()));
                settings.setProperty("lending.appPublicKey", base64.encodeToString(app.getPublic().getEncoded()));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            backend = new LendingStub(0, settings);
            backend.start();
            System.setProperty("calletor.backend.url", backend.baseUrl());
        }
        return backend;
    }

    /** The lending stand-in's settings that match the app's keys, for a test that starts one of its own. */
    public static synchronized Properties backendSettings() throws IOException {
        backend();
        Properties copy = new Properties();
        copy.putAll(sealing);
        return copy;
    }

    /** The device-intelligence SDK's backend stand-in, started once on loopback; the SDK points at it. */
    public static synchronized IntelligenceStub intelligence() throws IOException {
        if (intelligence == null) {
            // The app's client id and secret for the SDK (the native stand-in returns these settings).
            if (System.getProperty("calletor.sign3ClientId", "").isEmpty()) {
                System.setProperty("calletor.sign3ClientId", "calletor-sdk-client");
                System.setProperty("calletor.sign3ClientSecret", "calletor-sdk-secret");
            }
            intelligence = new IntelligenceStub(0);
            intelligence.start();
            System.setProperty("calletor.sdk.url", intelligence.baseUrl());
        }
        return intelligence;
    }

    /** Runs the main looper, letting the app's background calls answer, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    /** The next screen that the app started, created and shown, or null when it started none in time. */
    public static Activity nextScreen(long timeoutMillis) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, timeoutMillis);
        if (next[0] == null || next[0].getComponent() == null) return null;
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The next screen the app asked to start, not started here. */
    public static Intent nextIntent(long timeoutMillis) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        if (next[0] == null) throw new AssertionError("no screen was started");
        return next[0];
    }

    /** Whether the screen shows a text containing this one (a snackbar's, say) within a while. */
    public static boolean shows(Activity screen, String text) throws InterruptedException {
        return waitFor(() -> visibleTexts(screen).stream().anyMatch(t -> t.contains(text)), 10_000);
    }

    /** Whether the app's loading dialog is up now, as it is while a request runs. */
    public static boolean showsLoading() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof LoadingDialog && latest.isShowing();
    }

    /** A web page's redirect to this address, as a web view's client is asked about it. */
    public static WebResourceRequest redirectTo(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** From the first screen, as a new user: asks for an OTP for this mobile number; returns the screen that opens. */
    public static Activity askForOtp(String phone) throws Exception {
        MobileNumberActivity screen = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        screen.binding.phoneInput.setText(phone);
        screen.binding.confirmCheckbox.setChecked(true);
        screen.binding.sendOtpButton.performClick();
        return nextScreen(30_000);
    }

    /** Types a code into the OTP screen's digits and submits it. */
    public static void enterOtp(Activity otpScreen, String code) {
        int[] digits = {R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4};
        for (int i = 0; i < digits.length; i++) ((EditText) otpScreen.findViewById(digits[i])).setText(code.substring(i, i + 1));
        otpScreen.findViewById(R.id.submitButton).performClick();
    }

    /**
     * Logs in as the customer with this mobile number, whom the stand-in first puts at a step of the journey
     * (LendingStub.journeyTo); returns the screen that the dashboard routes to.
     */
    public static Activity loginAt(String phone, String step) throws Exception {
        return loginAt(backend(), phone, step);
    }

    /** The same against a lending stand-in that the test started itself and pointed the app at. */
    public static Activity loginAt(LendingStub backend, String phone, String step) throws Exception {
        backend.journeyTo(phone, step);
        enterOtp(askForOtp(phone), backend.issuedOtp(phone));
        Activity dashboard = nextScreen(30_000);
        if (!(dashboard instanceof DashboardActivity)) throw new AssertionError("login did not reach the dashboard: " + dashboard);
        return nextScreen(30_000);
    }

    /** Runs the body with the app pointed at a lending stand-in of its own, with these settings; then back at the usual one. */
    public static void onOwnBackend(Properties settings, BackendUse body) throws Exception {
        LendingStub own = new LendingStub(0, settings);
        own.start();
        String usual = backend().baseUrl();
        System.setProperty("calletor.backend.url", own.baseUrl());
        try {
            body.run(own);
        } finally {
            System.setProperty("calletor.backend.url", usual);
            own.stop();
        }
    }

    /** What a test does against its own lending stand-in. */
    public interface BackendUse {
        void run(LendingStub backend) throws Exception;
    }

    /** The device-intelligence SDK as the app started it, once its initialisation has completed. */
    public static SdkInstance sdk() throws InterruptedException {
        if (!waitFor(() -> SdkInstance.instance != null && SdkInstance.instance.getSdkInitialized(), 30_000)) {
            throw new AssertionError("the SDK did not initialise");
        }
        return SdkInstance.instance;
    }

    /** The texts that a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    /** The texts shown in a view, such as a dialog's window, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the screen into a PNG file. */
    public static File png(Activity screen, File file) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
