/*
 * Both tests build SplashActivity under PhoneRunner. The first reads the splash window's layout
 * flags once setup returns. The second installs the package held in magisk through the shadow
 * package manager and clears HiltUtils.cachedResult before the splash is built, so the scan sees
 * that package. It then polls for up to 10,000 ms for a showing dialog whose visible texts contain
 * "rooted or modified".
 */
package com.calletor.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.WindowManager;

import com.alvatia.public_classes.HiltUtils;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Every screen keeps out of screenshots, and its security scan refuses a rooted phone. */
@RunWith(PhoneRunner.class)
public class SecureBaseActivityTest {
    @Test
    public void screensAreKeptOutOfScreenshots() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // FLAG_SECURE is a single bit, so the masked value is non-zero exactly when the window has
        // it set.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void rootedPhoneIsRefused() throws Exception {
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(magisk);
        // A fresh process: no scan of an earlier test is kept.
        HiltUtils.cachedResult = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && Host.visibleTexts(dialog.getWindow().getDecorView()).toString().contains("rooted or modified");
        }, 10_000));
    }
}
