package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvatia.public_classes.PreferenceStore;
import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.util.Properties;

import lending.LendingStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The KYC partners' steps: DigiLocker, CKYC by OTP and video KYC, each from the screen the dashboard opens. */
@RunWith(PhoneRunner.class)
public class KycPartnersTest {
    private static LendingStub partners;
    private String usual;

    @After
    public void backToTheUsualBackend() {
        if (usual != null) System.setProperty("calletor.backend.url", usual);
    }

    @Test
    public void digiLockerFetchGoesOnToTheSelfieAndACancelledOneIsNot() throws Exception {
        Activity screen = loginAt("8030000002", "digilocker-redirect");
        assertTrue(String.valueOf(screen), screen instanceof LoanStepsActivity);
        LoanStepsActivity steps = (LoanStepsActivity) screen;
        assertTrue(steps.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof com.alvatia.public_classes.DigilockerFragment);

        // Cancelled on DigiLocker's page: the web view closes and the step stays.
        steps.findViewById(R.id.proceedButton).performClick();
        WebViewActivity web = (WebViewActivity) Host.nextScreen(30_000);
        WebView page = web.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/web/digilocker?session="));
        redirect(page, partners.baseUrl() + "successfull_digilocker_kyc?status=cancel");
        assertEquals("KYC Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());

        // Fetched: the confirmation moves on to the selfie.
        steps.findViewById(R.id.proceedButton).performClick();
        web = (WebViewActivity) Host.nextScreen(30_000);
        page = web.findViewById(R.id.webView);
        redirect(page, partners.baseUrl() + "successfull_digilocker_kyc?status=success");
        // The web view sends the confirmation and reads the state at once: the first answer opens the selfie step, once.
        Intent next = Host.nextIntent(30_000);
        assertEquals(LoanStepsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("selfie", next.getStringExtra("redirection"));
        assertTrue(web.isFinishing());
        assertNoOtherScreen();
    }

    @Test
    public void ckycOtpLinksTheRecordAndAWrongOrMissingOneIsRefused() throws Exception {
        Activity screen = loginAt("8030000001", "external-ckyc-linkage");
        assertTrue(String.valueOf(screen), screen instanceof ActivityCKYC);
        ActivityCKYC ckyc = (ActivityCKYC) screen;
        ckyc.binding.btnGetCode.performClick();
        // The loading dialog shows while the OTP is asked for.
        assertTrue(Host.showsLoading());
        String token = new PreferenceStore(ckyc, 16).getString("xcc-auth");
        assertTrue(Host.waitFor(() -> partners.issuedOtp(token) != null, 30_000));
        String otp = partners.issuedOtp(token);
        // Verify opens once the resend countdown has run out.
        assertTrue(Host.waitFor(() -> ckyc.binding.btnVerify.isEnabled(), 40_000));

        ckyc.binding.btnVerify.performClick();
        assertTrue(shows(ckyc, ckyc.getString(R.string.enter_otp_six)));
        ckyc.binding.etOtp.setText(otp);
        ckyc.binding.btnVerify.performClick();
        assertTrue(shows(ckyc, ckyc.getString(R.string.check_box_confirmation)));
        ckyc.binding.checkboxConfirm.setChecked(true);
        ckyc.binding.etOtp.setText(otp.equals("111111") ? "222222" : "111111");
        ckyc.binding.btnVerify.performClick();
        assertTrue(Host.waitFor(() -> String.valueOf(ckyc.binding.etOtp.getError()).startsWith("Invalid OTP"), 30_000));

        ckyc.binding.etOtp.setText(otp);
        ckyc.binding.btnVerify.performClick();
        assertTrue(Host.nextScreen(30_000) instanceof ActivityVideoKyc);
    }

    @Test
    public void videoKycGoesOnAfterTheReviewAndNotWithoutConsent() throws Exception {
        Activity screen = loginAt("8030000003", "vkyc-redirect");
        assertTrue(String.valueOf(screen), screen instanceof ActivityVideoKyc);
        ActivityVideoKyc vkyc = (ActivityVideoKyc) screen;
        vkyc.binding.btnProceed.performClick();
        assertTrue(shows(vkyc, vkyc.getString(R.string.check_box_confirmation)));
        vkyc.binding.checkBox.setChecked(true);

        // Cancelled on the partner's page: the web view closes.
        vkyc.binding.btnProceed.performClick();
        Activity web = Host.nextScreen(30_000);
        assertTrue(String.valueOf(web), web instanceof WebViewVkyc);
        WebView page = web.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/web/video-kyc?session="));
        redirect(page, "https://loans.example/vkyc?status=cancel");
        assertEquals("Video KYC Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());

        // Done: the partner's return link opens the status screen, whose continue sends the call for review.
        vkyc.binding.btnProceed.performClick();
        web = Host.nextScreen(30_000);
        page = web.findViewById(R.id.webView);
        redirect(page, "https://loans.example/vkyc?status=success");
        Intent view = Host.nextIntent(30_000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Activity status = Robolectric.buildActivity(resolve(view), view).setup().get();
        assertTrue(String.valueOf(status), status instanceof VideokycStatusActivity);
        assertTrue(Host.visibleTexts(status).contains(status.getString(R.string.vkyc_success_desc)));
        TextView next = status.findViewById(R.id.btnTryAgain);
        assertEquals(status.getString(R.string.btn_continue), next.getText().toString());
        next.performClick();
        Activity waiting = Host.nextScreen(30_000);
        assertTrue(String.valueOf(waiting), waiting instanceof ActivityVkycStatus);
        assertNoOtherScreen();

        // Checking the status: while the review runs the screen stays, its button usable again; once done the next step opens.
        ActivityVkycStatus review = (ActivityVkycStatus) waiting;
        review.binding.btnStatus.performClick();
        assertTrue(Host.waitFor(() -> review.binding.btnStatus.isEnabled(), 30_000));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        review.binding.btnStatus.performClick();
        assertEquals(ActivityAccountAggregator.class.getName(), Host.nextIntent(30_000).getComponent().getClassName());
    }

    /** No further screen is started while the app's calls answer for a few seconds. */
    private static void assertNoOtherScreen() throws InterruptedException {
        Intent[] other = new Intent[1];
        assertFalse(String.valueOf(other[0]), Host.waitFor(() -> (other[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5_000));
    }

    /** The partner's page sends the web view to url, as its last redirect does. */
    private static void redirect(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Host.redirectTo(url));
    }

    /** The app's screen that the phone would open for an implicit intent. */
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue("no screen takes " + intent, info != null);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /** Whether the screen shows exactly this text within a few seconds. */
    private static boolean shows(Activity screen, String text) throws InterruptedException {
        return Host.waitFor(() -> Host.visibleTexts(screen).contains(text), 5_000);
    }

    /** The partners' stand-in: DigiLocker instead of Aadhaar OTP, and video KYC on. */
    private Activity loginAt(String phone, String step) throws Exception {
        if (partners == null) {
            Properties settings = Host.backendSettings();
            settings.setProperty("lending.kycRoute", "digilocker");
            settings.setProperty("lending.videoKyc", "true");
            // The video KYC review completes on the second state read.
            settings.setProperty("lending.backgroundReads", "2");
            partners = new LendingStub(0, settings);
            partners.start();
        }
        usual = Host.backend().baseUrl();
        System.setProperty("calletor.backend.url", partners.baseUrl());
        return Host.loginAt(partners, phone, step);
    }
}
