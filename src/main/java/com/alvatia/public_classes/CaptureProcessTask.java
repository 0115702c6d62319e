/*
 * Turns one detected face into a JPEG file on the executor it is given. It crops with FaceUtils,
 * writes the file under the app's cache directory, then reports the file to CaptureResultCallback.
 * An exception from cropping or writing goes to onFailed, and so does one thrown by onCaptured
 * itself. The executor is shut down however run ends, so each task needs its own executor.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.utils.FaceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;

/**
 * Crops the face from the captured frame, saves it as a JPEG in the cache folder and hands the file
 * to the callback; then ends its one-shot executor.
 */
public final class CaptureProcessTask implements Runnable {
    public final FaceUtils utils;
    public final Rect faceRect;
    public final Bitmap bitmap;
    public final Context context;
    public final CaptureResultCallback callback;
    public final ExecutorService executor;

    public CaptureProcessTask(FaceUtils utils, Rect faceRect, Bitmap bitmap, Context context, CaptureResultCallback callback, ExecutorService executor) {
        this.utils = utils;
        this.faceRect = faceRect;
        this.bitmap = bitmap;
        this.context = context;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            Bitmap face = this.utils.cropFace(this.bitmap, this.faceRect);
            // The name carries the current time in milliseconds, for example dt_face_<ms>.jpg, so
            // captures made at different times get different files.
            File image = new File(this.context.getCacheDir(), "dt_face_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream before the callback runs, so the JPEG is fully
            // written when onCaptured receives it.
            try (FileOutputStream out = new FileOutputStream(image)) {
                // Quality is 95 on the 0 to 100 JPEG scale.
                face.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            this.callback.onCaptured(image);
        } catch (Exception e) {
            this.callback.onFailed(e);
        } finally {
            // shutdown lets work already queued finish but refuses new tasks.
            this.executor.shutdown();
        }
    }
}
