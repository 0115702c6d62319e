/*
 * Turns rotation vector events into a comma-separated azimuth, pitch and roll string. Each event's
 * values become a rotation matrix, then orientation angles in radians, which are stored formatted
 * in degrees. getSensorData returns the latest string, which stays empty until the first event
 * arrives. SensorTask registers and unregisters this listener.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Locale;

/**
 * Follows the rotation vector sensor while the capture screen is shown; getSensorData gives the
 * last azimuth, pitch and roll in degrees, sent with the liveness request.
 */
public final class SensorHelper implements SensorEventListener {
    public final SensorManager sensorManager;
    /**
     * Scratch arrays that are overwritten in place on every event instead of being reallocated.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    /**
     * Volatile so that a reader on another thread sees the latest string written by the sensor
     * callback.
     */
    private volatile String sensorData = "";

    public SensorHelper(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor, or with no sensor, are ignored and leave the previous
        // reading in place.
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(this.rotation, event.values);
        SensorManager.getOrientation(this.rotation, this.orientation);
        // Locale.US keeps a dot as the decimal separator, so the commas stay unambiguous. For
        // example, radians 0.5236, -0.1 and 0 give "30.0,-5.7,0.0".
        this.sensorData = String.format(Locale.US, "%.1f,%.1f,%.1f",
                Math.toDegrees(this.orientation[0]), Math.toDegrees(this.orientation[1]), Math.toDegrees(this.orientation[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public String getSensorData() {
        return this.sensorData;
    }
}
