/*
 * Checks the device-intelligence SDK end to end under PhoneRunner. intelligence() waits for the
 * SDK that the app started, asks it for a verdict and blocks until the listener answers; it
 * returns either the error or the response. One test checks the verdict on the unmodified phone
 * and the request the SDK sent. The other installs packages by name, clears the SDK's collected
 * signals and asks again, so each call sees every package installed so far in the test.
 */
package com.alvatia.public_classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alvatia.public_classes.common.IntelligenceError;
import com.alvatia.public_classes.common.IntelligenceListener;
import com.alvatia.public_classes.common.IntelligenceResponse;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The device-intelligence SDK, started by the app, collects the phone's signals and answers from its backend. */
@RunWith(PhoneRunner.class)
public class Sign3IntelligenceTest {
    /**
     * Host.sdk() must come first: it fails the test when the SDK never finished initialising, so
     * getIntelligence is only reached on an initialised SDK.
     */
    private static Object intelligence() throws Exception {
        Host.sdk();
        // Stays null until either callback fires; the error and the response share it as Object,
        // and the atomic reference lets a callback on any thread be seen by the polling below.
        AtomicReference<Object> answer = new AtomicReference<>();
        Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication()).getIntelligence(new IntelligenceListener() {
            @Override
            public void onError(IntelligenceError error) {
                answer.set(error);
            }

            @Override
            public void onSuccess(IntelligenceResponse response) {
                answer.set(response);
            }
        });
        // Host.waitFor runs the main looper while it polls, for up to 30 seconds, so callbacks
        // posted there can arrive.
        assertTrue(Host.waitFor(() -> answer.get() != null, 30_000));
        return answer.get();
    }

    @Test
    public void getIntelligenceAnswersWithTheBackendsVerdictOnThisPhone() throws Exception {
        Object answer = intelligence();
        // String.valueOf(answer) is the failure message, so an IntelligenceError that came back
        // instead shows up in the report.
        assertTrue(String.valueOf(answer), answer instanceof IntelligenceResponse);
        IntelligenceResponse response = (IntelligenceResponse) answer;
        assertNotNull(response.getDeviceId());
        assertEquals(SdkInstance.instance.getSessionId(), response.getSessionId());
        // PlainPhone.setUp gave the device a retail build, and no extra package is installed yet,
        // so all three flags must be false.
        assertFalse(response.getRooted() || response.getEmulator() || response.getHooking());
        // The intelligence server records every call; the fetch request must carry the model
        // string that PlainPhone.setUp set.
        assertTrue(Host.intelligence().calls().stream().anyMatch(c -> c.route().equals("POST intelligence/fetch")
                && c.body().toString().contains("\"model\":\"Pixel 7\"")));
    }

    private static IntelligenceResponse afterInstalling(String packageName) throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // The package is now listed by the package manager and stays there for the rest of the
        // test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // The signals are collected once a process; a fresh process keeps none of an earlier start.
        Host.sdk().setDeviceParams(null);
        // Asking again after the reset makes the SDK collect the signals afresh, now with the new
        // package present.
        Object answer = intelligence();
        assertTrue(String.valueOf(answer), answer instanceof IntelligenceResponse);
        return (IntelligenceResponse) answer;
    }

    @Test
    public void rootedOrHookedPhoneIsReportedSo() throws Exception {
        IntelligenceResponse rooted = afterInstalling("com.topjohnwu.magisk");
        assertTrue(rooted.getRooted() && !rooted.getHooking());
        // The first package is still installed here, so only the hooking flag is asserted for this
        // answer.
        IntelligenceResponse hooked = afterInstalling("org.lsposed.manager");
        assertTrue(hooked.getHooking());
    }
}
