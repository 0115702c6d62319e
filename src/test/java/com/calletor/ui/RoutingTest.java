/*
 * Checks where the app sends a customer by journey state, and the first steps of a new journey.
 * Each test logs in at a state through Host and asserts which activity opens, which texts it shows
 * and which intents it starts. The permission and location steps are driven by hand through
 * Robolectric shadows. allowWhatItAsks grants every runtime permission a screen asks for, one
 * request at a time, and locateThePhone feeds a GPS fix to the location manager.
 */
package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.LinearLayout;


import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Routing by the customer's state: after login the dashboard opens the screen that ModuleHandler names for it. */
@RunWith(PhoneRunner.class)
public class RoutingTest {
    @Test
    public void eachStateOpensItsScreen() throws Exception {
        // A LinkedHashMap keeps the states in insertion order, so each state takes the next phone
        // number in turn.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("create-customer", ActivityWelcome.class);
        screens.put("external-bre0", PermissionActivity.class);
        screens.put("ACTIVE", ActivityRepayment.class);
        screens.put("MARKED_FOR_CLOSURE", ActivityMarkForClosure.class);
        screens.put("REJECTED", ActivityLoanRejection.class);
        // Incremented after each login, so every state is tried on a new customer; the closed-loan
        // check after the loop takes the next number.
        long phone = 8010000001L;
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            Activity screen = Host.loginAt(String.valueOf(phone++), e.getKey());
            assertNotNull(e.getKey() + " opened no screen", screen);
            // The message names the state whose screen was wrong.
            assertEquals(e.getKey(), e.getValue(), screen.getClass());
            if (screen instanceof ActivityWelcome) {
                // A first journey: no profile yet.
                assertFalse(screen.findViewById(R.id.ivProfile).isShown());
            }
            if (screen instanceof ActivityMarkForClosure) {
                assertTrue(Host.visibleTexts(screen).contains("Your loan is repaid and will be closed shortly"));
            }
            if (screen instanceof ActivityLoanRejection) {
                // The rejection lists the other lenders' apps that the backend names.
                assertTrue(Host.waitFor(() -> Host.visibleTexts(screen).containsAll(List.of("Other Lender One", "Other Lender Two")), 30_000));
                LinearLayout apps = screen.findViewById(R.id.alternateApps);
                // Tapping the first app row starts an ACTION_VIEW intent, which the application's
                // shadow records as the next started activity.
                apps.getChildAt(0).performClick();
                Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, page.getAction());
                // The page's address is on the test backend.
                assertEquals(Host.backend().baseUrl() + "web/page/other-lender-one", page.getDataString());
            }
        }

        // A closed loan: login starts a new journey, a repeat customer's, whose welcome screen offers the profile.
        Activity welcome = Host.loginAt(String.valueOf(phone++), "CLOSED");
        assertTrue(welcome instanceof ActivityWelcome);
        assertTrue(welcome.findViewById(R.id.ivProfile).isShown());
    }

    @Test
    public void aServerInterruptionOpensTheTechnicalIssueScreen() throws Exception {
        // A step whose partner service is down: the state says ATTR_SERVER_INTERRUPTED. The app's
        // services are built with the backend's address once, so this starts on its own backend.
        Properties settings = Host.backendSettings();
        // The value names the step whose state comes back interrupted.
        settings.setProperty("lending.interruptedSteps", "fetch-pan");
        Host.onOwnBackend(settings, interrupted ->
                assertTrue(Host.loginAt(interrupted, "8010000201", "fetch-pan") instanceof ActivityTechnicalIssue));
    }

    @Test
    public void anEmptyMobileNumberIsRefused() throws Exception {
        MobileNumberActivity screen = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        // The confirm box is ticked, but with no number typed the button stays disabled.
        screen.binding.confirmCheckbox.setChecked(true);
        assertFalse(screen.binding.sendOtpButton.isEnabled());
        // performClick runs the click listener even on a disabled view, so the refusal message is
        // checked as well.
        screen.binding.sendOtpButton.performClick();
        String refusal = screen.getString(R.string.enter_valid_mobile);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(screen).contains(refusal), 5_000));
        assertNull(Host.nextScreen(3_000));
    }

    @Test
    public void theWelcomeStepCreatesTheApplicationAndOpensThePermissionsScreen() throws Exception {
        ActivityWelcome welcome = (ActivityWelcome) Host.loginAt("8010000101", "create-customer");
        // The first tap asks for the location permission instead of moving on.
        welcome.binding.applyButton.performClick();
        // The app asks for the phone's location; the user allows it and the phone finds its place.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        allowWhatItAsks(welcome);
        locateThePhone();
        // A non-null latitude shows that the welcome screen has received the fix.
        assertTrue(Host.waitFor(() -> welcome.getLatitude() != null, 10_000));
        // The second tap, now with a location in hand, submits the step.
        welcome.binding.applyButton.performClick();
        assertTrue(Host.nextScreen(30_000) instanceof PermissionActivity);
    }

    @Test
    public void aDeniedLocationKeepsTheUserOnTheWelcomeScreen() throws Exception {
        ActivityWelcome welcome = (ActivityWelcome) Host.loginAt("8010000103", "create-customer");
        welcome.binding.applyButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // The denial is delivered straight to the screen's permission callback, as the system
        // would deliver it after the user refused.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Host.visibleTexts(dialog.getWindow().getDecorView())
                .contains("You have denied a permission permanently. Please allow it from settings."));
        assertNull(Host.nextScreen(3_000));
    }

    @Test
    public void thePermissionStepLogsTheConsentAndOpensThePanScreen() throws Exception {
        PermissionActivity screen = (PermissionActivity) Host.loginAt("8010000102", "external-bre0");
        // Allow is enabled by the consent tick.
        assertFalse(screen.binding.btnAllowAccess.isEnabled());
        ((CheckBox) screen.binding.checkboxConfirm).setChecked(true);
        screen.binding.btnAllowAccess.performClick();
        allowWhatItAsks(screen);
        locateThePhone();
        assertTrue(Host.nextScreen(30_000) instanceof DashboardActivity);
        // The dashboard routes to the next step: the PAN screen.
        Intent[] next = new Intent[1];
        Application app = RuntimeEnvironment.getApplication();
        // Waits for a started intent that names a component, skipping any intent without one.
        assertTrue(Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null, 30_000));
        assertEquals(LoanStepsActivity.class.getName(), next[0].getComponent().getClassName());
        // The redirection extra names the step that the loan-steps screen is to open.
        assertEquals("fetch-pan", next[0].getStringExtra("redirection"));
    }

    @Test
    public void aPhoneOutsideIndiaIsRejectedAtThePermissionStep() throws Exception {
        PermissionActivity screen = (PermissionActivity) Host.loginAt("8010000104", "external-bre0");
        ((CheckBox) screen.binding.checkboxConfirm).setChecked(true);
        screen.binding.btnAllowAccess.performClick();
        allowWhatItAsks(screen);
        // A fix at coordinates outside India.
        locateThePhone(51.5072, -0.1276);
        assertTrue(Host.nextScreen(30_000) instanceof DashboardActivity);
        // The dashboard routes this customer to the rejection screen.
        assertTrue(Host.nextScreen(30_000) instanceof ActivityLoanRejection);
    }

    /** The user allows each permission the screen asks for, one request at a time. */
    private static void allowWhatItAsks(Activity screen) throws InterruptedException {
        ShadowActivity.PermissionsRequest request;
        // Loops while the last request is not yet granted, judged by its first permission only. It
        // ends when no request was made or the last one is granted.
        while ((request = shadowOf(screen).getLastRequestedPermission()) != null
                && screen.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // Grants the permissions in the shadow application first, so checkSelfPermission
            // agrees, then delivers a matching all-granted result to the screen.
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            Host.waitFor(() -> true, 0);
        }
    }

    /** The phone's GPS finds it in Bengaluru. */
    private static void locateThePhone() throws InterruptedException {
        locateThePhone(12.9716, 77.5946);
    }

    private static void locateThePhone(double latitude, double longitude) throws InterruptedException {
        // The application's location manager, whose shadow can hand out a simulated fix.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        // The time and elapsed realtime are set to now, alongside a 10 metre accuracy, so the fix
        // is dated at this moment.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(here);
        Host.waitFor(() -> true, 0);
    }
}
