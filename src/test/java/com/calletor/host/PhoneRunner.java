package com.calletor.host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, the app's host, with the lending backend's stand-in running on loopback (Host.backend) and
 * the device set up as a plain phone before the application starts:
 * Build fields of a retail handset instead of Robolectric's own ("robolectric" everywhere). The app's
 * checks (root, emulator, tampering) then run on it for real; a test that wants a rooted or hooked
 * device sets that up itself.
 */
public class PhoneRunner extends RobolectricTestRunner {
    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(PlainPhone.class).getMethod("setUp").invoke(null);
        sandbox.bootstrappedClass(Host.class).getMethod("backend").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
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
        }
    }
}
