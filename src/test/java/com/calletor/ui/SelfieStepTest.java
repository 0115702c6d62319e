/*
 * End-to-end Robolectric tests of the selfie step. Each test starts at the splash, logs in through
 * Host at the selfie step of LoanStepsActivity and sets what FaceCamera shows. It then ticks
 * consent and taps Continue to open DTFaceActivity, pressing its capture button where a capture is
 * needed. The outcome is read from the steps' fragment container, the dialog fragment tagged
 * "OtpSuccessDialog", the latest toast or the latest dialog.
 */
package com.calletor.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import ai.syvevia.faceclient.ui.DTFaceActivity;

import com.alvatia.public_classes.PersonalDetailsFragment;
import com.alvatia.public_classes.SelfieFragment;
import com.alvatia.public_classes.SuccessDialogFragment;
import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import face.FaceCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Base64;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The selfie step: the face client's capture is matched with the Aadhaar photo and moves the customer on; a cancelled or failed capture does not. */
@RunWith(PhoneRunner.class)
public class SelfieStepTest {
    @Before
    public void camera() {
        // Runs before every test. Besides setting up the camera, it puts back FaceCamera's default
        // picture, which is static, so a look(...) from an earlier test does not carry over.
        FaceCamera.install(RuntimeEnvironment.getApplication());
    }

    /** From the start (the splash stores the screens' texts, the selfie's instruction among them), logs in at the selfie step. */
    private static SelfieFragment selfieStep(String phone) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Host.nextScreen(30_000) instanceof MobileNumberActivity);
        Activity steps = Host.loginAt(phone, "selfie");
        assertTrue(String.valueOf(steps), steps instanceof LoanStepsActivity);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand out the fragment it found; pressCapture and the first test use the same pattern.
        Fragment[] shown = new Fragment[1];
        // Waiting for a non-null view as well as the type means the fragment has created its view
        // before the callers click its buttons.
        assertTrue(Host.waitFor(() -> (shown[0] = ((LoanStepsActivity) steps).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer)) instanceof SelfieFragment && shown[0].getView() != null, 10_000));
        return (SelfieFragment) shown[0];
    }

    /** Consents and taps "Capture Selfie"; returns the face client's camera screen. */
    private static DTFaceActivity takeSelfie(SelfieFragment selfie) throws Exception {
        ((CheckBox) selfie.binding.cbConsent).setChecked(true);
        selfie.binding.btnContinue.performClick();
        Activity face = Host.nextScreen(10_000);
        assertTrue(String.valueOf(face), face instanceof DTFaceActivity);
        return (DTFaceActivity) face;
    }

    private static void pressCapture(DTFaceActivity face) throws Exception {
        View[] button = new View[1];
        // The capture button is polled for up to 10,000 ms until it exists and is enabled, and
        // only then clicked once.
        assertTrue(Host.waitFor(() -> (button[0] = face.findViewById(R.id.capture_button)) != null && button[0].isEnabled(), 10_000));
        button[0].performClick();
    }

    @Test
    public void selfieThatMatchesTheAadhaarPhotoIsVerifiedAndLeadsToPersonalDetails() throws Exception {
        SelfieFragment selfie = selfieStep("8060000001");
        LoanStepsActivity steps = (LoanStepsActivity) selfie.requireActivity();
        // The customer holds the phone up as in their Aadhaar photo, which the step was given.
        FaceCamera.look(selfie.requireArguments().getString("captcha_base64"));
        // The picture is set before the camera screen opens, so every preview frame and the
        // captured one show it. FaceCamera.look throws IOException if the "captcha_base64"
        // argument is not a PNG or JPEG.
        pressCapture(takeSelfie(selfie));
        SuccessDialogFragment[] verified = new SuccessDialogFragment[1];
        assertTrue(Host.waitFor(() -> (verified[0] = (SuccessDialogFragment) steps.getSupportFragmentManager()
                .findFragmentByTag("OtpSuccessDialog")) != null && verified[0].getView() != null, 30_000));
        assertTrue(Host.visibleTexts(verified[0].requireView()).contains(steps.getString(R.string.selfie_verified)));
        verified[0].requireView().findViewById(R.id.btnDone).performClick();
        assertTrue(Host.waitFor(() -> steps.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PersonalDetailsFragment, 10_000));
    }

    @Test
    public void selfieOfSomeoneElseIsRefusedWithTheBackendsMessage() throws Exception {
        SelfieFragment selfie = selfieStep("8060000003");
        LoanStepsActivity steps = (LoanStepsActivity) selfie.requireActivity();
        FaceCamera.look(someoneElse());
        pressCapture(takeSelfie(selfie));
        assertTrue(Host.waitFor(() -> "Your selfie does not match your Aadhaar photo, please try again".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(steps.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SelfieFragment);
    }

    /** Another person: a pale face and a light shirt in front of a dark wall. */
    private static String someoneElse() throws Exception {
        // The ovals repeat FaceCamera.lookAtDefault's geometry. The head at (35,20), 50 by 62, is
        // centred at (60,51) with radii 25 and 31. The shirt, centred at (60,140) with radii 50
        // and 45, runs past the 150-pixel bottom and is clipped there. Only the colours differ: a
        // dark wall, pale skin and a light shirt here, against a light wall, a random skin tone
        // and dark cloth in the default.
        BufferedImage image = new BufferedImage(120, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 44, 52));
        g.fillRect(0, 0, 120, 150);
        g.setColor(new Color(232, 190, 160));
        g.fillOval(35, 20, 50, 62);
        g.setColor(new Color(240, 240, 235));
        g.fillOval(10, 95, 100, 90);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @Test
    public void cancelledCaptureStaysOnTheStepAndAFailedOneShowsItsError() throws Exception {
        SelfieFragment selfie = selfieStep("8060000002");
        LoanStepsActivity steps = (LoanStepsActivity) selfie.requireActivity();
        // Back on the camera screen: the code shows nothing, the step stays for another try.
        Dialog before = ShadowDialog.getLatestDialog();
        takeSelfie(selfie).getOnBackPressedDispatcher().onBackPressed();
        // A condition that never holds makes waitFor simply spend 2,000 ms, giving any late
        // reaction to the back press time to show before the checks below.
        Host.waitFor(() -> false, 2_000);
        assertTrue(steps.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SelfieFragment);
        // Comparing with the dialog noted before the back press lets a dialog left from an earlier
        // screen pass, while any new one must not be showing.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(selfie.binding.btnContinue.isEnabled());

        // The liveness service cannot be reached: the poor-network error, whose OK leaves the steps.
        String service = System.getProperty("syvevia.liveness.url");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("syvevia.liveness.url", "http://127.0.0.1:" + closedPort + "/");
        try {
            takeSelfie(selfie);
            assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        } finally {
            System.setProperty("syvevia.liveness.url", service);
        }
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(Host.visibleTexts(error.getWindow().getDecorView()).contains(steps.getString(R.string.selfie_error_network)));
        ((androidx.appcompat.app.AlertDialog) error).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(steps::isFinishing, 5_000));
        assertFalse(error.isShowing());
    }
}
