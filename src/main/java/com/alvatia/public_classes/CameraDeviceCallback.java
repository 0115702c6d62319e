/*
 * Receives Camera2 device events for a CameraSession2. On open it stores the device on the session
 * and builds a preview request and a capture session. A disconnect or an error closes the device
 * and clears the stored reference.
 */
package com.alvatia.public_classes;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.view.Surface;

import java.util.Collections;

/**
 * Camera device callback of CameraSession2 (kind 2): once the camera is open, starts a preview
 * session on the texture view's surface. A failure ends the capture through the host.
 */
public final class CameraDeviceCallback extends CameraDevice.StateCallback {
    public final int kind;
    public final CameraSession2 session;

    public CameraDeviceCallback(int kind, CameraSession2 session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        CameraSession2 session = this.session;
        // The device is stored before anything can fail, so the session holds it even when the
        // preview setup throws.
        session.cameraDevice = camera;
        try {
            SurfaceTexture texture = session.textureView.getSurfaceTexture();
            if (texture == null) {
                throw new IllegalStateException("no preview surface");
            }
            // Without a chosen preview size, the texture keeps its current buffer size.
            if (session.previewSize != null) {
                texture.setDefaultBufferSize(session.previewSize.getWidth(), session.previewSize.getHeight());
            }
            Surface surface = new Surface(texture);
            session.previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            session.previewRequestBuilder.addTarget(surface);
            // Readiness of the new session is reported to the session's stateCallback on its
            // background handler.
            camera.createCaptureSession(Collections.singletonList(surface), session.stateCallback, session.backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            session.callback.onStartFailed("Camera launch failed, " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        // A disconnect closes and forgets the device without reporting a failure; onError does the
        // same and also reports the error code.
        camera.close();
        this.session.cameraDevice = null;
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        camera.close();
        this.session.cameraDevice = null;
        this.session.callback.onStartFailed("Camera error " + error);
    }
}
