/*
 * Robolectric tests of the device-intelligence SDK's background pieces as the app starts them.
 * Each test first waits, through Host.sdk, for the SDK to finish initialising. System broadcasts
 * must show up in the SDK's cache and registry, and a shutdown must leave one activity-lifecycle
 * observer. The worker the SDK enqueues must register the receiver. Touches and a sensor reading
 * must be uploaded under the capture's id, and screen protection must set and clear FLAG_SECURE.
 */
package com.alvatia.intelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker;
import com.alvatia.public_classes.LifecycleObserver;
import com.alvatia.public_classes.SdkInstance;
import com.alvatia.public_classes.Sign3Intelligence;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;
import com.calletor.R;
import com.calletor.ui.MobileNumberActivity;

import java.util.List;
import java.util.Map;

import intelligence.IntelligenceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The device-intelligence SDK's background parts as the app starts them: its receiver, its worker, behavioural capture, screen protection. */
@RunWith(PhoneRunner.class)
public class SdkBackgroundTest {
    @Test
    public void theReceiverRecordsAirplaneModeBatteryAndShutdown() throws Exception {
        SdkInstance sdk = Host.sdk();
        Application app = RuntimeEnvironment.getApplication();
        // The broadcasts are airplane mode on, low battery and shutdown, checked below through a
        // true cache value, a map whose batteryOkay is false, and a shutdownAt registry key.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        assertTrue(Host.waitFor(() -> sdk.cache.containsValue(true)
                && sdk.cache.values().stream().anyMatch(v -> v instanceof Map && Boolean.FALSE.equals(((Map<?, ?>) v).get("batteryOkay")))
                && sdk.getDeviceInfoCollector().getRegistry().containsKey("shutdownAt"), 10_000));
        // Shutdown starts the SDK's mandatory steps again; they keep the one activity observer the start registered.
        assertFalse(Host.waitFor(() -> lifecycleObservers(app) > 1, 2_000));
        // After that wait the count must be exactly one, not zero.
        assertEquals(1, lifecycleObservers(app));
    }

    private static long lifecycleObservers(Application app) {
        // Application keeps its lifecycle callbacks in a private list. The lock on that list
        // matches the one the framework takes when registering or unregistering.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        synchronized (callbacks) {
            return callbacks.stream().filter(c -> c instanceof LifecycleObserver).count();
        }
    }

    @Test
    public void theWorkerTheSdkEnqueuesRegistersTheReceiver() throws Exception {
        SdkInstance sdk = Host.sdk();
        // WorkManager runs the BOOT_WORKER that the SDK enqueued at the app's start, in the app's own process.
        assertTrue(Host.waitFor(() -> Sign3AppRunningWorker.registered, 10_000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        // The receiver is proven live by the same cache effect as in the first test.
        assertTrue(Host.waitFor(() -> sdk.cache.containsValue(true), 10_000));
    }

    @Test
    public void behaviouralCaptureSendsATouchAndASensorReading() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before capture starts so that getDefaultSensor below finds
        // it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Host.sdk();
        Activity screen = Robolectric.buildActivity(MobileNumberActivity.class).setup().get();
        // The returned capture id is non-empty and is used to pick out this capture's uploads.
        String capture = Sign3Intelligence.getInstance(screen).startAnalyzingBehaviour();
        assertFalse(capture.isEmpty());
        View field = screen.findViewById(R.id.etPhoneNumber);
        int[] at = new int[2];
        // The field's window position, offset by 5 pixels, puts the touch inside it.
        field.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // One gesture: DOWN then UP, both with down time now and event time 50 ms later.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, at[0] + 5, at[1] + 5, 0));
        }
        // The 9.8 value is what the upload check searches for.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setTimestamp(System.nanoTime()).setValues(new float[] {0.1f, 9.8f, 0.2f}).build());
        // The uploader sends what it collected every few seconds, under the capture's id.
        IntelligenceStub backend = Host.intelligence();
        boolean sent = Host.waitFor(() -> {
            // Keeps only DATA calls whose body mentions the capture id, and takes the text of each
            // body's c.d object.
            List<String> batches = backend.calls().stream().filter(c -> "DATA".equals(c.type()) && c.body().toString().contains(capture))
                    .map(c -> c.body().getAsJsonObject().getAsJsonObject("c").getAsJsonObject("d").toString()).toList();
            // One batch must hold a non-empty "e" array, and one must contain the sensor value.
            return batches.stream().anyMatch(b -> b.contains("\"e\":[{")) && batches.stream().anyMatch(b -> b.contains("9.8"));
        }, 15_000);
        // On failure the message lists every call the backend received.
        assertTrue(backend.calls().toString(), sent);
        Sign3Intelligence.getInstance(screen).stopAnalyzingBehaviour();
    }

    @Test
    public void screenCaptureProtectionSetsAndClearsFlagSecure() {
        // A plain Activity shows that protection does not depend on the app's own screens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Sign3Intelligence sdk = Sign3Intelligence.getInstance(screen);
        sdk.protectScreenCapture(screen);
        // FLAG_SECURE is tested as a bit, since other window flags may be set.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        sdk.stopScreenCaptureProtection(screen);
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
