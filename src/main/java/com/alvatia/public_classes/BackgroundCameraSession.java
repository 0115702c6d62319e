/*
 * Forwards each CameraController lifecycle call to CameraSession2. With backgroundThread set, the
 * host is wrapped so each frame is reposted to a HandlerThread. start creates that thread before
 * starting the session, and release quits it after releasing the session. Start failures skip the
 * thread and reach the host directly.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.DTFaceConfig;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

/**
 * The camera2 preview of CameraSession2; with backgroundThread the frames reach the host on a
 * thread of their own instead of the UI thread.
 */
public final class BackgroundCameraSession extends CameraController {
    public final CameraSession2 session;
    public final boolean backgroundThread;
    public HandlerThread frameThread;
    public Handler frameHandler;

    public BackgroundCameraSession(FragmentActivity activity, CameraHost host, TextureView textureView, DTFaceConfig.CameraFacing facing, boolean backgroundThread) {
        super(17);
        this.backgroundThread = backgroundThread;
        CameraHost frameHost = !backgroundThread ? host : new CameraHost(host.fragment) {
            @Override
            public void onFrame(Bitmap frame) {
                Handler handler = BackgroundCameraSession.this.frameHandler;
                // A frame that arrives before start or after release finds no handler and is
                // dropped.
                if (handler != null) {
                    handler.post(() -> host.onFrame(frame));
                }
            }

            @Override
            public void onStartFailed(String message) {
                host.onStartFailed(message);
            }
        };
        this.session = new CameraSession2(activity, frameHost, textureView, facing);
    }

    @Override
    public void prepare() {
        this.session.prepare();
    }

    @Override
    public void start() {
        if (this.backgroundThread) {
            this.frameThread = new HandlerThread("Camera Frames");
            // The thread is started before getLooper, which returns null for a thread that has not
            // been started.
            this.frameThread.start();
            this.frameHandler = new Handler(this.frameThread.getLooper());
        }
        this.session.start();
    }

    @Override
    public void pause() {
        this.session.pause();
    }

    @Override
    public void resume() {
        this.session.resume();
    }

    @Override
    public void stopPreview() {
        this.session.stopPreview();
    }

    @Override
    public void release() {
        this.session.release();
        if (this.frameThread != null) {
            // quitSafely lets frames already queued run before the looper stops. Clearing the
            // fields makes later frames drop, and a second release leaves the thread alone.
            this.frameThread.quitSafely();
            this.frameThread = null;
            this.frameHandler = null;
        }
    }
}
