/*
 * Robolectric tests drive the face-capture activity end to end against the liveness service. Each
 * test initialises the SDK with a client id from a system property and a chosen secret, then asks
 * for a face image with a listener that appends every answer to a list, and builds the started
 * activity itself. Host.waitFor pumps the main looper until an answer arrives, and the tests then
 * check its success, its error code, or its count after a rotation.
 */
package ai.syvevia.faceclient.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.syvevia.faceclient.config.DTFLConfig;
import ai.syvevia.faceclient.models.SyveViaResponse;
import ai.syvevia.faceclient.ui.DTFaceActivity;
import ai.syvevia.faceclient.utils.DTError;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import face.FaceCamera;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The face client: a capture returns the image and its liveness result; a back press or a wrong secret returns an error. */
@RunWith(PhoneRunner.class)
public class SyveViaFLTest {
    private FragmentActivity host;
    /**
     * Gathers every answer, so a test can check the first one and also that exactly one came.
     */
    private final List<SyveViaResponse> responses = new ArrayList<>();

    @Before
    public void camera() {
        // Installed on the application before any activity is built.
        FaceCamera.install(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private ActivityController<DTFaceActivity> capture(String secret) {
        // The secret is a parameter so that one test can pass a wrong one.
        SyveViaFL.init(host, new DTFLConfig(), System.getProperty("calletor.syveviaClientId"), secret);
        SyveViaFL.getFaceImage(host, status -> { }, responses::add);
        // Robolectric only records start requests, so the intent getFaceImage started is taken and
        // the activity is built and set up from it here.
        return Robolectric.buildActivity(DTFaceActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static View captureButton(DTFaceActivity face) throws Exception {
        // A one-element array lets the lambda hand out the view it found. The button is awaited
        // until it exists and is enabled, which follows the config fetch and fragment mount.
        View[] button = new View[1];
        assertTrue(Host.waitFor(() -> (button[0] = face.findViewById(R.id.capture_button)) != null && button[0].isEnabled(), 10_000));
        return button[0];
    }

    @Test
    public void captureReturnsTheImageAndItsLivenessResult() throws Exception {
        captureButton(capture(System.getProperty("calletor.syveviaClientSecret")).get()).performClick();
        assertTrue(Host.waitFor(() -> !responses.isEmpty(), 10_000));
        SyveViaResponse response = responses.get(0);
        assertFalse(response.isError());
        assertFalse(response.getSuccessResponse().getImageData().isEmpty());
        assertTrue(response.getSuccessResponse().getLivenessResult().length() > 0);
    }

    @Test
    public void backPressCancelsTheCapture() throws Exception {
        DTFaceActivity face = capture(System.getProperty("calletor.syveviaClientSecret")).get();
        // Goes to the activity's registered back callback.
        face.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(Host.waitFor(() -> !responses.isEmpty(), 5_000));
        assertEquals(DTError.USER_CANCELLED, responses.get(0).getErrorResponse().getErrorCode());
    }

    @Test
    public void captureRecreatedByARotationStillAnswersTheCaller() throws Exception {
        ActivityController<DTFaceActivity> controller = capture(System.getProperty("calletor.syveviaClientSecret"));
        captureButton(controller.get());
        // Recreating simulates a configuration change, which passes the handler to the new
        // instance.
        DTFaceActivity face = controller.recreate().get();
        View button = captureButton(face);
        assertEquals(1, face.getSupportFragmentManager().getFragments().size());
        button.performClick();
        assertTrue(Host.waitFor(() -> !responses.isEmpty(), 10_000));
        // Exactly one answer: the destroyed instance must not answer too.
        assertEquals(1, responses.size());
        assertFalse(responses.get(0).isError());
    }

    @Test
    public void wrongSecretIsRefused() throws Exception {
        // The error comes without any button, so the test only waits for it.
        capture("not-the-secret");
        assertTrue(Host.waitFor(() -> !responses.isEmpty(), 5_000));
        assertEquals(DTError.INVALID_CREDENTIALS, responses.get(0).getErrorResponse().getErrorCode());
    }
}
