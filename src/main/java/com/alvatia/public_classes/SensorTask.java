/*
 * Runs while holding the helper's lock, so a start and a stop posted from different threads apply
 * one after the other. The fragment's activity is used only when it is a DTFaceActivity. Otherwise
 * the listener is still registered or unregistered, but no activity field changes. Any mode other
 * than 0 stops.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.ui.DTFaceActivity;

import android.hardware.Sensor;

import androidx.fragment.app.Fragment;

/**
 * Mode 0 hands the sensor helper to the capture activity and starts listening to the rotation
 * vector; mode 1 stops listening and takes it back.
 */
public final class SensorTask implements Runnable {
    public final SensorHelper helper;
    public final Fragment fragment;
    public final int mode;

    public SensorTask(SensorHelper helper, Fragment fragment, int mode) {
        this.helper = helper;
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        SensorHelper helper = this.helper;
        synchronized (helper) {
            DTFaceActivity activity = this.fragment.getActivity() instanceof DTFaceActivity ? (DTFaceActivity) this.fragment.getActivity() : null;
            if (this.mode == 0) {
                if (activity != null) {
                    activity.sensorHelper = helper;
                }
                // The rate 2 is SensorManager.SENSOR_DELAY_UI. Without a rotation vector sensor,
                // getDefaultSensor returns null and registerListener returns false, so no readings
                // arrive and getSensorData stays as it was.
                helper.sensorManager.registerListener(helper, helper.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), 2);
            } else {
                helper.sensorManager.unregisterListener(helper);
                // The field is cleared only if it still points at this helper, so stopping an old
                // helper does not drop a newer one.
                if (activity != null && activity.sensorHelper == helper) {
                    activity.sensorHelper = null;
                }
            }
        }
    }
}
