/*
 * Extends Robolectric's runner. Before each test it sets the sandbox's Build fields, clears the
 * static SDK and WorkManager state, starts Host's servers and has content providers installed;
 * then it lets Robolectric create the application and grants permissions and an online Wi-Fi
 * network. Everything that touches app or Robolectric state is called by reflection on the classes
 * the sandbox loaded, because those are the copies the test and the app use. The Packages shadow,
 * added for every test, gives the application a process name when the parsed manifest has none.
 */
package com.calletor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageParser;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker;
import com.alvatia.public_classes.AppGlobals;
import com.alvatia.public_classes.SdkInstance;
import com.alvatia.public_classes.Sign3Intelligence;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, the app's host, with the backends' stand-ins running on loopback (Host.backend, Host.intelligence) and
 * the device set up as a plain phone before the application starts:
 * Build fields of a retail handset instead of Robolectric's own ("robolectric" everywhere). The app's
 * checks (root, emulator, tampering) then run on it for real; a test that wants a rooted or hooked
 * device sets that up itself. The app's package is installed as the phone's package manager does (its
 * process named after it); the application starts after its providers; then its Wi-Fi is online.
 */
public class PhoneRunner extends RobolectricTestRunner {
    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Order matters: the Build fields and cleared singletons must be in place, and Host's
        // servers running with their system properties set, before super.beforeTest creates the
        // application.
        sandbox.bootstrappedClass(PlainPhone.class).getMethod("setUp").invoke(null);
        // Invoked on the sandbox's copy of Host, so these static servers are the ones that the
        // tests later reach through Host.
        sandbox.bootstrappedClass(Host.class).getMethod("backend").invoke(null);
        sandbox.bootstrappedClass(Host.class).getMethod("intelligence").invoke(null);
        // As the platform does, the manifest's content providers are created before Application.onCreate.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Has to be set before super.beforeTest, which is where the application and its providers
        // are created.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // RuntimeEnvironment holds the application only after super.beforeTest, so permissions and
        // network can be set only now.
        sandbox.bootstrappedClass(PlainPhone.class).getMethod("online").invoke(null);
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        // Copies the inherited shadows into an array one longer and puts Packages in the last
        // place, so the default shadows stay in effect.
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] phone = Arrays.copyOf(shadows, shadows.length + 1);
        phone[shadows.length] = PlainPhone.Packages.class;
        return phone;
    }

    /** Runs inside the sandbox, on the sandbox's Build. */
    public static class PlainPhone {
        public static void setUp() {
            ShadowBuild.setBrand("google");
            ShadowBuild.setManufacturer("Google");
            ShadowBuild.setModel("Pixel 7");
            ShadowBuild.setDevice("panther");
            ShadowBuild.setProduct("panther");
            ShadowBuild.setBoard("panther");
            ShadowBuild.setHardware("panther");
            ShadowBuild.setFingerprint("google/panther/panther:15/AP4A.250105.002/12701944:user/release-keys");
            ShadowBuild.setTags("release-keys");
            ShadowBuild.setType("user");
            ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
            // Each test is a new process: the SDK's singletons, and WorkManager with the start-up that
            // initializes it, start again with the new application.
            try {
                // Private static fields are cleared by reflection; set(null, null) writes null
                // into a static field. A field missing under that name fails every test at setup
                // through the IllegalStateException below.
                for (Field field : new Field[] {Sign3Intelligence.class.getDeclaredField("sdk"),
                        AppInitializer.class.getDeclaredField("sInstance"), WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                        WorkManagerImpl.class.getDeclaredField("sDelegatedInstance")}) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The public statics are reset directly, so the SDK, its session, its options, its
            // activity state and its worker registration all start unset in each test.
            SdkInstance.instance = null;
            AppGlobals.activeSession = null;
            AppGlobals.options = null;
            SdkInstance.Companion.setActivityState(null);
            Sign3AppRunningWorker.registered = false;
        }

        /**
         * The app's package as the phone's package manager installs it: with no android:process in the
         * manifest, the application's process is named after the package (Robolectric does so only below
         * Android 9). The application and its providers start after this, so WorkManager takes this
         * process for the app's default one and runs its work here.
         */
        @Implements(value = PackageParser.class, isInAndroidSdk = false)
        public static class Packages {
            /**
             * The PackageParser that is doing the parsing, so its real three-argument parsePackage
             * does the work.
             */
            @RealObject private PackageParser parser;

            @Implementation
            protected PackageParser.Package parsePackage(File apk, int flags) throws PackageParser.PackageParserException {
                PackageParser.Package app = parser.parsePackage(apk, flags, false);
                // A process name given by the manifest is kept; only a missing one is filled in,
                // with the package name.
                if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName;
                return app;
            }
        }

        /**
         * The manifest's normal permissions, which the platform grants at install; then the phone's Wi-Fi
         * reaches the internet, as the system has validated.
         */
        public static void online() {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED);
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A fresh capabilities object with Wi-Fi transport, internet access and validation,
            // the combination that a connected and checked Wi-Fi network reports.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // Attached to the network that Robolectric reports as active, so code asking about the
            // active network's capabilities sees these.
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        }
    }
}
