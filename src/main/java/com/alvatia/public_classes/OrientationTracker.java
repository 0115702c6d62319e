/*
 * Turns rotation-vector sensor events into a pitch angle in degrees and writes it into every entry
 * of listeners. Each event becomes a rotation matrix, which is remapped and reduced to orientation
 * angles before the pitch is read; other sensor types are ignored, and accuracy changes do
 * nothing.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class OrientationTracker implements SensorEventListener {
    public final ArrayList<OrientationListener> listeners = new ArrayList<>();


    public final float[] rotationMatrix = new float[16];
    public final float[] orientationAngles = new float[9];
    public final SensorManager sensorManager;


    public OrientationTracker(Context context) {
        Object systemService = context.getSystemService("sensor");
        this.sensorManager = (SensorManager) systemService;
    }


    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        float[] values = event.values;
        float[] matrix = this.rotationMatrix;
        SensorManager.getRotationMatrixFromVector(matrix, values);
        // Keeps the device X axis as X and gives its Z axis the Y role, writing the result back
        // into the same matrix.
        SensorManager.remapCoordinateSystem(matrix, 1, 3, matrix);
        float[] angles = this.orientationAngles;
        SensorManager.getOrientation(matrix, angles);
        // Pitch of the device in degrees
        float degrees = (float) Math.toDegrees(angles[1]);
        Iterator<OrientationListener> it = this.listeners.iterator();
        // Every entry must be a PitchReceiver or the cast throws ClassCastException; each receives
        // the same degree value.
        while (it.hasNext()) {
            ((PitchReceiver) it.next()).pitch = degrees;
        }
    }


    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }
}
