package com.calletor.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import lending.LendingStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Login by mobile number and OTP, as a new user tries it. */
@RunWith(PhoneRunner.class)
public class LoginTest {
    private static Activity askForOtp(String phone) throws Exception {
        MobileNumberActivity screen = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        screen.binding.phoneInput.setText(phone);
        screen.binding.confirmCheckbox.setChecked(true);
        screen.binding.sendOtpButton.performClick();
        return Host.nextScreen(30_000);
    }

    private static void enter(Activity otpScreen, String code) {
        int[] digits = {R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4};
        for (int i = 0; i < digits.length; i++) ((EditText) otpScreen.findViewById(digits[i])).setText(code.substring(i, i + 1));
        otpScreen.findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void rightOtpLogsInAndTheDashboardRoutesToTheFirstStep() throws Exception {
        Activity otp = askForOtp("9876543210");
        assertTrue(otp instanceof OTPActivity);
        enter(otp, Host.backend().issuedOtp("9876543210"));
        assertTrue(Host.nextScreen(30_000) instanceof DashboardActivity);
        // The dashboard routes by the customer's state: a new customer's first step is the welcome screen.
        assertTrue(Host.nextScreen(30_000) instanceof ActivityWelcome);
    }

    @Test
    public void wrongOtpShowsTheBackendsMessage() throws Exception {
        Activity otp = askForOtp("9123456780");
        String right = Host.backend().issuedOtp("9123456780");
        enter(otp, right.equals("1111") ? "2222" : "1111");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(otp).stream().anyMatch(t -> t.contains("Invalid OTP")), 30_000));
    }

    @Test
    public void resendAfterTheCountdownIssuesAnotherOtp() throws Exception {
        Activity otp = askForOtp("9812345670");
        LendingStub backend = Host.backend();
        String first = backend.issuedOtp("9812345670");
        Host.waitFor(() -> false, 31_000);
        otp.findViewById(R.id.resendButton).performClick();
        assertTrue(Host.waitFor(() -> !first.equals(backend.issuedOtp("9812345670")), 30_000));
    }
}
