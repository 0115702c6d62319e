/*
 * Feeds camera frames to the face detector, keeping at most one detection running, and stores the
 * last frame in which a face was found.
 */
package com.alvatia.public_classes;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs face detection on the fragment's executor, one frame at a time (frames that arrive while
 * one is checked are dropped). A frame with a well-placed face becomes the bitmap a capture takes.
 */
public final class CameraFrameCallback extends CameraHost {
    public final FaceCaptureFragment owner;
    private final AtomicBoolean busy = new AtomicBoolean();

    public CameraFrameCallback(FaceCaptureFragment fragment) {
        super(fragment);
        this.owner = fragment;
    }

    @Override
    public void onFrame(Bitmap frame) {
        FaceDetectionProcessor presenter = this.owner.presenter;
        // A frame is skipped when there is no presenter, the frame is null, the camera layout is
        // hidden, or a detection is already running; compareAndSet claims the busy flag
        // atomically.
        if (presenter == null || frame == null
                || (this.owner.cameraLayout != null && this.owner.cameraLayout.getVisibility() != View.VISIBLE)
                || !this.busy.compareAndSet(false, true)) {
            return;
        }
        try {
            this.owner.executor.execute(() -> {
                try {
                    Rect face = presenter.process(frame);
                    if (face != null) {
                        this.owner.capturedBitmap = frame;
                    }
                } finally {
                    // The flag is released in finally, so a throwing detector does not block every
                    // later frame.
                    this.busy.set(false);
                }
            });
        } catch (RejectedExecutionException e) {
            // A rejected task never reaches its finally, so the flag is released here instead.
            this.busy.set(false);
        }
    }
}
