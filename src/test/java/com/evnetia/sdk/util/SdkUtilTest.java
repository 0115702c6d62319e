/*
 * Three separate Robolectric checks of SDK helpers. The first covers RetryPolicy's retry decisions
 * and delays. The second checks PermissionHelper.hasPermission before and after the camera
 * permission is granted through the application's shadow. The third checks that MonsoonLog records
 * under the "MonsoonSDK" tag only between setEnabled(true) and setEnabled(false).
 */
package com.evnetia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.util.Log;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

    @Test
    public void retriesServerErrorsWithCappedBackoff() {
        RetryPolicy policy = new RetryPolicy(3);
        assertTrue(policy.shouldRetry(0, 503));
        assertTrue(policy.shouldRetry(2, 0));
        assertFalse(policy.shouldRetry(1, 404));
        // With a limit of 3, attempt 3 is refused even for 500 and 404 is refused at any attempt,
        // while 503 and a status of 0 are retried below the limit.
        assertFalse(policy.shouldRetry(3, 500));
        assertEquals(1000L, policy.getDelayMs(0));
        assertEquals(8000L, policy.getDelayMs(3));
        // Doubling from 1000 ms gives 1000 × 2^3 = 8000 at attempt 3. At attempt 62 the uncapped
        // 1000 × 2^62 would not fit in a long, so the 16000 cap must hold without overflow.
        assertEquals(16000L, policy.getDelayMs(62));
    }

    @Test
    public void permissionIsGrantedOnlyWhenHeld() {
        Application app = ApplicationProvider.getApplicationContext();
        assertFalse(PermissionHelper.hasPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionHelper.hasPermission(null, Manifest.permission.CAMERA));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.hasPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void logsOnlyWhileEnabled() {
        ShadowLog.clear();
        MonsoonLog.e("before");
        MonsoonLog.setEnabled(true);
        MonsoonLog.e("failed", new IllegalStateException("x"));
        MonsoonLog.setEnabled(false);
        assertEquals(1, ShadowLog.getLogsForTag("MonsoonSDK").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("MonsoonSDK").get(0).type);
    }
}
