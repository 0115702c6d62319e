/*
 * Camera preview callback that turns one requested frame into a square bitmap. When the
 * presenter's capture flag is set, it clears the flag, compresses the frame to JPEG, and decodes
 * the JPEG into the controller's capturedBitmap, replacing and recycling the old one. It then
 * crops that bitmap and hands the crop, wrapped with the session, to the controller's executor. A
 * failure during conversion sets the flag again so that a later frame retries the capture.
 */
package com.alvatia.public_classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public final PreviewHolder owner;

    public PreviewFrameCallback(PreviewHolder previewHolder) {
        this.owner = previewHolder;
    }

    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] data, Camera camera) {
        byte[] byteArray;
        Bitmap cropToSquare;
        PreviewSession session = this.owner.session;
        CaptureController controller = session.controller;
        try {
            // Only one frame is captured per request.
            if (!controller.presenter.captureRequested) {
                return;
            }
            // The flag is cleared before any conversion starts, so frames that arrive while this
            // one is being processed are skipped.
            controller.presenter.captureRequested = Boolean.FALSE;
            AppGlobals.getInstance().getClass();
            // The rectangle and the YuvImage both take the frame as 640 by 480, and that whole
            // area is compressed at JPEG quality 100.
            Rect rect = new Rect(0, 0, 640, 480);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Passing null strides lets YuvImage work out the row strides from the width.
            new YuvImage(data, 17, 640, 480, null).compressToJpeg(rect, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            // Closing a ByteArrayOutputStream has no effect, so the IOException it declares is
            // ignored.
            try {
                byteArrayOutputStream.close();
            } catch (IOException unused) {
            }
            // The previous capture is recycled before it is replaced, releasing its pixel memory
            // right away instead of waiting for collection.
            Bitmap bitmap = controller.capturedBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                controller.capturedBitmap.recycle();
            }
            AppGlobals.getInstance().getClass();
            controller.capturedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null);
            cropToSquare = AppGlobals.cropToSquare(controller.capturedBitmap, 50);
        } catch (Throwable unused2) {
            controller.presenter.captureRequested = Boolean.TRUE;
            return;
        }
        // Only the cropped bitmap goes on. If no executor is set the crop is dropped, and any
        // error thrown while submitting is swallowed.
        try {
            Executor executor = controller.executor;
            if (executor != null) {
                executor.execute(new FutureListener(session, cropToSquare, 14, false));
            }
        } catch (Throwable unused3) {
        }
    }
}
