/*
 * Passes CaptureProcessTask's outcome to the DTFaceActivity hosting the fragment. Both methods
 * look the activity up at the moment they are called. When the fragment is detached, getActivity
 * gives null and the outcome is dropped. The host must be a DTFaceActivity, because the cast is
 * not checked.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.ui.DTFaceActivity;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Result of CaptureProcessTask (kind 6): the saved face image goes to the activity's liveness
 * check; a failure ends the capture with CAPTURE_FAILED.
 */
public final class CaptureResultCallback {
    public final int kind;
    public final Fragment fragment;

    public CaptureResultCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onCaptured(File image) {
        DTFaceActivity activity = (DTFaceActivity) this.fragment.getActivity();
        if (activity != null) {
            activity.onImageCaptured(image);
        }
    }

    public void onFailed(Throwable error) {
        // A throwable without a message gives an empty suffix, so the text always begins "Capture
        // Failed, capturePhoto : ".
        String message = error.getLocalizedMessage() != null ? error.getLocalizedMessage() : "";
        DTFaceActivity activity = (DTFaceActivity) this.fragment.getActivity();
        if (activity != null) {
            activity.sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAPTURE_FAILED, "Capture Failed, capturePhoto : " + message), null);
        }
    }
}
