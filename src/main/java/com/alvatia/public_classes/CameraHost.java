/*
 * Base for camera callbacks tied to a fragment: subclasses handle frames, and a start failure goes
 * back through the hosting DTFaceActivity.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.ui.DTFaceActivity;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * What a camera session reports to the capture screen: preview frames, and a start failure, which
 * ends the capture with CAMERA_LAUNCH_FAILED.
 */
public abstract class CameraHost {
    public final Fragment fragment;

    protected CameraHost(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onFrame(Bitmap frame);

    public void onStartFailed(String message) {
        DTFaceActivity activity = (DTFaceActivity) this.fragment.getActivity();
        // A detached fragment has no activity, and then the failure is dropped; the cast assumes
        // the host is a DTFaceActivity.
        if (activity != null) {
            activity.sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAMERA_LAUNCH_FAILED, message), null);
        }
    }
}
