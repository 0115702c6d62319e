/*
 * Covers login by OTP against the test backend: Host opens the OTP screen for a number, reads the
 * code the backend issued for it and types it, and the tests then check which screen follows or
 * what text appears.
 */
package com.calletor.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import lending.LendingStub;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Login by mobile number and OTP, as a new user tries it. */
@RunWith(PhoneRunner.class)
public class LoginTest {
    @Test
    public void rightOtpLogsInAndTheDashboardRoutesToTheFirstStep() throws Exception {
        Activity otp = Host.askForOtp("9876543210");
        assertTrue(otp instanceof OTPActivity);
        Host.enterOtp(otp, Host.backend().issuedOtp("9876543210"));
        // The dashboard opens first and then hands on to the screen for the customer's state.
        assertTrue(Host.nextScreen(30_000) instanceof DashboardActivity);
        // The dashboard routes by the customer's state: a new customer's first step is the welcome screen.
        assertTrue(Host.nextScreen(30_000) instanceof ActivityWelcome);
    }

    @Test
    public void wrongOtpShowsTheBackendsMessage() throws Exception {
        Activity otp = Host.askForOtp("9123456780");
        String right = Host.backend().issuedOtp("9123456780");
        // A code sure to differ from the issued one: 2222 if the backend issued 1111, otherwise
        // 1111.
        Host.enterOtp(otp, right.equals("1111") ? "2222" : "1111");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(otp).stream().anyMatch(t -> t.contains("Invalid OTP")), 30_000));
    }

    @Test
    public void resendAfterTheCountdownIssuesAnotherOtp() throws Exception {
        Activity otp = Host.askForOtp("9812345670");
        LendingStub backend = Host.backend();
        String first = backend.issuedOtp("9812345670");
        // A condition that never holds makes this wait run its full 31 seconds, past the resend
        // countdown; its false result is ignored on purpose.
        Host.waitFor(() -> false, 31_000);
        otp.findViewById(R.id.resendButton).performClick();
        // Passes once the backend holds a different code for the number than the one it issued
        // before the resend.
        assertTrue(Host.waitFor(() -> !first.equals(backend.issuedOtp("9812345670")), 30_000));
    }

    @Test
    public void termsBoxTappedTwiceShowsTheSubmitButtonAgain() throws Exception {
        Activity otp = Host.askForOtp("9834567012");
        otp.findViewById(R.id.termsCheckBox).performClick();
        otp.findViewById(R.id.termsCheckBox).performClick();
        assertTrue(otp.findViewById(R.id.submitButton).isShown());
    }
}
