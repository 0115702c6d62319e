/*
 * Keeps the CameraSession2 it was built for and reacts to how the capture session's setup ends.
 * When setup succeeds and the host's camera device is still set, it stores the session on the host
 * and sets continuous-picture autofocus on the host's shared preview builder. It then starts the
 * repeating preview on the host's background handler. Access or runtime errors while starting the
 * preview go through the same host callback, onStartFailed, as a failed setup.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

/**
 * Capture session callback of CameraSession2: a configured session repeats the preview request
 * with continuous autofocus; a failed one ends the capture through the host.
 */
public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final CameraSession2 session;

    public SessionStateCallback(CameraSession2 session) {
        this.session = session;
    }

    @Override
    public void onConfigured(CameraCaptureSession captureSession) {
        CameraSession2 session = this.session;
        // With no device on the host, the configured session is neither stored nor started.
        if (session.cameraDevice == null) {
            return;
        }
        // The session is stored before the request is built, so the host keeps it even if the
        // repeating request then throws.
        session.captureSession = captureSession;
        try {
            session.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureSession.setRepeatingRequest(session.previewRequestBuilder.build(), null, session.backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // getLocalizedMessage can return null, and Java string concatenation then writes the
            // text null.
            session.callback.onStartFailed("Camera launch failed, " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession captureSession) {
        this.session.callback.onStartFailed("Camera session configuration failed");
    }
}
