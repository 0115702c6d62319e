/*
 * Surface listener that ties a TextureView to CameraSession2. When the surface appears, it runs
 * the session's prepare step if no cameraId is set yet, then opens the camera at the surface size.
 * A resize reapplies the transform, and each drawn frame is copied into a bitmap and passed to the
 * session callback.
 */
package com.alvatia.public_classes;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Preview surface listener of CameraSession2 (kind 1): opens the camera once the surface exists,
 * keeps the transform on size changes and hands every drawn preview frame to the host.
 */
public final class TextureListener implements TextureView.SurfaceTextureListener {
    public final int kind;
    public final CameraSession2 session;

    public TextureListener(int kind, CameraSession2 session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.session.cameraId == null) {
            this.session.prepare();
        }
        // With cameraId "-1", even after prepare, no camera is opened.
        if (!"-1".equals(this.session.cameraId)) {
            this.session.openCamera(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.session.configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself, and no more
        // frames arrive after this.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Bitmap frame = this.session.textureView.getBitmap();
        if (frame != null) {
            this.session.callback.onFrame(frame);
        }
    }
}
