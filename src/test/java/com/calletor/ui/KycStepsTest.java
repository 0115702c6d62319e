/*
 * Takes a new user through the KYC steps that LoanStepsActivity shows as fragments: PAN entry and
 * confirmation, Aadhaar number with captcha, Aadhaar OTP, Aadhaar confirmation, and the personal
 * details form. Each test logs in a different phone number directly at one named step, so the
 * tests do not depend on each other. The test reads the captcha and the OTP the backend issued
 * through the session's auth token, and the stored details through the phone number.
 * waitForFragment polls findFragment until the expected fragment has a view. enterAadhaarOtp fills
 * the six digit boxes and submits. nextStarted keeps the last screen the app started.
 */
package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvatia.public_classes.AadhaarFragment;
import com.alvatia.public_classes.AadharOtpFragment;
import com.alvatia.public_classes.ConfirmAadhaarFragment;
import com.alvatia.public_classes.LoadingScreenFragment;
import com.alvatia.public_classes.PanVerificationFragment;
import com.alvatia.public_classes.PersonalDetailsFragment;
import com.alvatia.public_classes.PreferenceStore;
import com.alvatia.public_classes.SelfieFragment;
import com.calletor.R;
import com.calletor.databinding.FragmentPersonalDetailsBinding;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;
import com.google.gson.JsonObject;

import java.util.List;

import lending.LendingStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The KYC steps in LoanStepsActivity (PAN, Aadhaar e-KYC by OTP, personal details), as a new user takes them. */
@RunWith(PhoneRunner.class)
public class KycStepsTest {
    @Test
    public void panIsCheckedForFormThenItsDetailsAreShownToConfirm() throws Exception {
        // Starts at the PAN step: the fetch-pan step opens LoanStepsActivity with the PAN entry
        // fragment.
        Activity screen = Host.loginAt("8020000001", "fetch-pan");
        assertTrue(String.valueOf(screen), screen instanceof LoanStepsActivity);
        waitForFragment(screen, PanVerificationFragment.class);
        EditText number = screen.findViewById(R.id.etPanNumber);
        View verify = screen.findViewById(R.id.btnVerifyPan);
        // A well-formed PAN, but the terms box is still unchecked, so verify stays disabled.
        number.setText("JOBTW2001F");
        // The terms must be accepted, and a PAN has 10 characters.
        assertFalse(verify.isEnabled());
        ((CheckBox) screen.findViewById(R.id.cbAgreeTerms)).setChecked(true);
        // Nine characters: still disabled, even with the terms accepted.
        number.setText("JOBTW2001");
        assertFalse(verify.isEnabled());
        // Ten characters not of the form AAAAA9999A: the backend refuses them.
        number.setText("2001JOBTWF");
        // The app lets this through, and the refusal comes back from the backend as a toast.
        verify.performClick();
        assertTrue(Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("valid PAN"), 30_000));
        // No details sheet is shown for a refused PAN.
        assertNull(findFragment(screen, LoadingScreenFragment.class));

        number.setText("JOBTW2001F");
        verify.performClick();
        // The LoadingScreenFragment here is the sheet of PAN details with both answers.
        LoadingScreenFragment sheet = waitForFragment(screen, LoadingScreenFragment.class);
        List<String> shown = Host.visibleTexts(sheet.requireView());
        assertTrue(shown.toString(), shown.contains("Continue") && shown.contains("This is not my information"));
        // The name comes from the backend's record; N/A would mean none was filled in.
        assertNotEquals("N/A", ((TextView) sheet.requireView().findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void confirmedPanGoesOnToAadhaarAndDeniedOneBackToPanEntry() throws Exception {
        // The confirm-pan step opens straight on the details sheet.
        Activity screen = Host.loginAt("8020000002", "confirm-pan");
        LoadingScreenFragment sheet = waitForFragment(screen, LoadingScreenFragment.class);
        // "This is not my information": back to entering the PAN, the field cleared.
        sheet.requireView().findViewById(R.id.tvVerifyAadhar).performClick();
        // The sheet is removed before the PAN entry shows again.
        assertTrue(Host.waitFor(() -> !sheet.isAdded(), 30_000));
        View pan = waitForFragment(screen, PanVerificationFragment.class).requireView();
        EditText number = pan.findViewById(R.id.etPanNumber);
        assertEquals("", number.getText().toString());

        ((CheckBox) pan.findViewById(R.id.cbAgreeTerms)).setChecked(true);
        number.setText("JOBTW2002G");
        pan.findViewById(R.id.btnVerifyPan).performClick();
        LoadingScreenFragment again = waitForFragment(screen, LoadingScreenFragment.class);
        // A new sheet is made for the second PAN; the dismissed one is not reused.
        assertNotSame(sheet, again);
        again.requireView().findViewById(R.id.btnContinue).performClick();
        waitForFragment(screen, AadhaarFragment.class);
        // Continue removes the sheet once the Aadhaar step is shown.
        assertTrue(Host.waitFor(() -> !again.isAdded(), 30_000));
    }

    @Test
    public void aadhaarNumberAndCaptchaAreCheckedAndTheCaptchaRefreshes() throws Exception {
        Activity screen = Host.loginAt("8020000003", "init-okyc");
        waitForFragment(screen, AadhaarFragment.class);
        LendingStub backend = Host.backend();
        // The auth token keys the captcha and OTP that the backend issued to this session.
        String token = new PreferenceStore(screen, 16).getString("xcc-auth");
        EditText aadhaar = screen.findViewById(R.id.etAadharNumber);
        EditText captcha = screen.findViewById(R.id.etCaptchaInput);
        // The captcha image is loaded as soon as the step opens.
        assertNotNull(((ImageView) screen.findViewById(R.id.ivCaptchaCode)).getDrawable());

        // A short Aadhaar number.
        aadhaar.setText("98765432");
        // The right captcha, so only the eight-digit number can fail.
        captcha.setText(backend.captcha(token));
        screen.findViewById(R.id.btnContinue).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(screen).stream().anyMatch(t -> t.contains("valid 12-digit Aadhaar")), 30_000));

        // A wrong captcha: refused, and a new one is shown.
        String first = backend.captcha(token);
        aadhaar.setText("987654321098");
        // A captcha that surely differs from the current one: 111111 if it is 000000, otherwise
        // 000000.
        captcha.setText(first.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btnContinue).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(screen).stream().anyMatch(t -> t.contains("Incorrect captcha")), 30_000));
        // After a wrong answer the backend has already replaced the captcha.
        assertNotEquals(first, backend.captcha(token));

        // Refreshing gives another captcha.
        String second = backend.captcha(token);
        screen.findViewById(R.id.ivCaptchaRefresh).performClick();
        // The refresh icon asks the backend for a new captcha, so the stored one changes.
        assertTrue(Host.waitFor(() -> !second.equals(backend.captcha(token)), 30_000));

        captcha.setText(backend.captcha(token));
        screen.findViewById(R.id.btnContinue).performClick();
        waitForFragment(screen, AadharOtpFragment.class);
        // Passing both checks issues a six-digit OTP and opens the OTP step.
        assertEquals(6, backend.issuedOtp(token).length());
    }

    @Test
    public void aadhaarOtpMustBeCompleteAndRightAndCanBeSentAgain() throws Exception {
        Activity screen = Host.loginAt("8020000004", "authenticate-okyc");
        waitForFragment(screen, AadharOtpFragment.class);
        String token = new PreferenceStore(screen, 16).getString("xcc-auth");
        LendingStub backend = Host.backend();
        // Taken before any attempt, so the test can later see that it was replaced.
        String right = backend.issuedOtp(token);

        // Five digits leave the sixth box empty. The toast is checked at once, without waiting for
        // the backend.
        enterAadhaarOtp(screen, right.substring(0, 5));
        assertEquals("Please enter the complete OTP", String.valueOf(ShadowToast.getTextOfLatestToast()));

        enterAadhaarOtp(screen, right.equals("000000") ? "111111" : "000000");
        assertTrue(Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Invalid OTP"), 30_000));

        // After the countdown a new OTP can be asked for; the old one no longer counts.
        View resend = screen.findViewById(R.id.resendButton);
        // Resend is disabled while the countdown runs. The test allows up to a minute for it to
        // end.
        assertFalse(resend.isEnabled());
        assertTrue(Host.waitFor(resend::isEnabled, 60_000));
        resend.performClick();
        // The resent OTP replaces the old one on the backend.
        assertTrue(Host.waitFor(() -> !right.equals(backend.issuedOtp(token)), 30_000));

        enterAadhaarOtp(screen, backend.issuedOtp(token));
        ConfirmAadhaarFragment confirm = waitForFragment(screen, ConfirmAadhaarFragment.class);
        // The confirmation shows the record's name, not N/A.
        assertNotEquals("N/A", ((TextView) confirm.requireView().findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void confirmedAadhaarGoesOnToTheSelfieAndDeniedOneBackToAadhaarEntry() throws Exception {
        Activity screen = Host.loginAt("8020000005", "aadhaar-details-display");
        ConfirmAadhaarFragment confirm = waitForFragment(screen, ConfirmAadhaarFragment.class);
        View shown = confirm.requireView();
        // The number is shown masked but for its last four digits, with the address of the record.
        String masked = ((TextView) shown.findViewById(R.id.etAadhaarNumber)).getText().toString();
        // Eight asterisks, then the last four digits of the number.
        assertTrue(masked, masked.matches("\\*{8}[0-9]{4}"));
        assertTrue(Host.visibleTexts(shown).stream().anyMatch(t -> t.contains("MG Road")));

        // Denying the record returns to the number and captcha entry.
        shown.findViewById(R.id.tvVerifyAadhar).performClick();
        waitForFragment(screen, AadhaarFragment.class);

        // Entered again, then confirmed: the selfie step is next.
        String token = new PreferenceStore(screen, 16).getString("xcc-auth");
        ((EditText) screen.findViewById(R.id.etAadharNumber)).setText("987654321055");
        ((EditText) screen.findViewById(R.id.etCaptchaInput)).setText(Host.backend().captcha(token));
        screen.findViewById(R.id.btnContinue).performClick();
        waitForFragment(screen, AadharOtpFragment.class);
        enterAadhaarOtp(screen, Host.backend().issuedOtp(token));
        ConfirmAadhaarFragment again = waitForFragment(screen, ConfirmAadhaarFragment.class);
        // Traced: 987654321055 keeps only 1055 and shows as ********1055, so the record shown is
        // the one just entered.
        assertEquals("********1055", ((TextView) again.requireView().findViewById(R.id.etAadhaarNumber)).getText().toString());
        again.requireView().findViewById(R.id.btnContinue).performClick();
        waitForFragment(screen, SelfieFragment.class);
    }

    @Test
    public void personalDetailsNeedAVerifiedEmailAndAValidReference() throws Exception {
        Activity screen = Host.loginAt("8020000006", "personal-details");
        PersonalDetailsFragment form = waitForFragment(screen, PersonalDetailsFragment.class);
        // The test reads the fields through the fragment's binding.
        FragmentPersonalDetailsBinding b = form.getBinding();
        // The option lists come from the backend.
        assertTrue(Host.waitFor(() -> b.employmentTypeSpinner.getAdapter() != null, 30_000));
        // The list shows Salaried, while the backend stores SALARIED for it.
        assertEquals("Salaried", b.employmentTypeSpinner.getAdapter().getItem(0));

        // Continue before the e-mail is verified.
        b.continueButton.performClick();
        // The e-mail must be verified before anything else is checked.
        assertTrue(Host.shows(screen, "Please verify your email address"));

        // A malformed e-mail: the backend refuses it.
        b.etEnterEmail.setText("someone@nowhere");
        b.verifyButton.performClick();
        assertTrue(Host.shows(screen, "valid e-mail address"));
        // getHasLoaded stays false after a refused e-mail and turns true only after a verified
        // one.
        assertFalse(form.getHasLoaded());

        b.etEnterEmail.setText("kyc.steps8020000006@example.com");
        b.verifyButton.performClick();
        assertTrue(Host.waitFor(() -> form.getHasLoaded(), 30_000));
        assertEquals("Verified", b.verifyButton.getText().toString());

        b.confirmCheckBox.setChecked(true);
        b.consentCheckBox.setChecked(true);
        b.btnMarried.performClick();
        // Index 2 of the income list is stored as 50000-100000, and index 1 of the purpose list as
        // Education.
        b.incomeRangeSpinner.setSelection(2);
        b.loanPurposeSpinner.setSelection(1);
        // An empty reference name, then a reference number that is no mobile number.
        b.continueButton.performClick();
        // The reference name is checked before the number, and its error is set on the field.
        assertEquals("Reference name is required", String.valueOf(b.etRefreenceName.getError()));
        b.etRefreenceName.setText("Asha Rao");
        b.etRefreenceCode.setText("12345");
        b.continueButton.performClick();
        assertTrue(Host.shows(screen, "Please enter a valid mobile number"));

        b.etRefreenceCode.setText("9876501234");
        b.continueButton.performClick();
        // The details are saved: the next step, CKYC, opens.
        assertTrue(Host.waitFor(() -> nextStarted() == ActivityCKYC.class, 60_000));
        // The backend stores the answers chosen: the income range it works the offer out from, and the reference.
        JsonObject details = Host.backend().personalDetails("8020000006");
        assertEquals("Married", details.get("maritalStatus").getAsString());
        assertEquals("SALARIED", details.get("employmentType").getAsString());
        assertEquals("50000-100000", details.get("monthlyIncome").getAsString());
        assertEquals("Education", details.get("loanPurpose").getAsString());
        assertEquals("kyc.steps8020000006@example.com", details.get("email").getAsString());
        // The single reference entered is the first in the stored list.
        JsonObject reference = details.getAsJsonArray("references").get(0).getAsJsonObject();
        assertEquals("Asha Rao", reference.get("name").getAsString());
        assertEquals("9876501234", reference.get("mobileNumber").getAsString());
        // They carry the id of the device-intelligence request the form made, which the SDK's backend answered.
        String risk = Host.backend().riskRequestId("8020000006");
        assertNotNull(risk);
        var calls = Host.intelligence().calls();
        // The device-intelligence backend must have received a fetch whose body carries that same
        // id.
        assertTrue(calls.stream().anyMatch(c -> c.route().endsWith("intelligence/fetch") && c.body().toString().contains(risk)));
    }

    /**
     * Kept because each read of the started intent takes it from the queue. A poll that finds
     * nothing still returns the class found earlier.
     */
    private static Class<?> startedLast;

    /** The screen the app started last (without creating it), remembered across calls. */
    private static Class<?> nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                startedLast = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // Turns a started class that cannot be loaded into a test failure.
                throw new AssertionError(e);
            }
        }
        return startedLast;
    }

    private static void enterAadhaarOtp(Activity screen, String code) {
        int[] digits = {R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4, R.id.otpDigit5, R.id.otpDigit6};
        // Box i gets character i, or nothing past the end of the code: 12345 leaves the sixth box
        // empty.
        for (int i = 0; i < digits.length; i++) ((EditText) screen.findViewById(digits[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        screen.findViewById(R.id.submitButton).performClick();
    }

    private static <T extends Fragment> T findFragment(Activity screen, Class<T> type) {
        T found = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // The last matching fragment that is added and has a view wins.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) found = type.cast(f);
        }
        return found;
    }

    /** The fragment of that class that the screen shows, once it is there. */
    private static <T extends Fragment> T waitForFragment(Activity screen, Class<T> type) throws InterruptedException {
        // The result of the wait is not used: the check is made again, and a failure lists the
        // texts the screen shows.
        Host.waitFor(() -> findFragment(screen, type) != null, 30_000);
        T found = findFragment(screen, type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " shown: " + Host.visibleTexts(screen));
        return found;
    }
}
