/*
 * Runs a CameraX camera for face capture. start fetches the process camera provider and hands it
 * to CameraStartRunnable on the main thread; analyze turns each image into an upright bitmap for
 * the host; stopPreview and release unbind every use case. prepare, pause and resume do nothing,
 * and stopPreview and release check for a missing provider.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.DTFaceConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;

/**
 * The CameraX camera of the capture screen: CameraStartRunnable binds a preview and a frame
 * analysis to the fragment once the camera provider is ready; analysed frames go to the host.
 */
public final class CameraSession extends CameraController {
    public final Context context;
    public final CameraHost faceController;
    public final PreviewView previewView;
    public final DTFaceConfig.CameraFacing cameraFacing;
    public final LifecycleOwner lifecycleOwner;
    public ProcessCameraProvider cameraProvider;
    public ExecutorService analysisExecutor;
    public Preview preview;
    public CameraSelector cameraSelector;
    public ImageAnalysis imageAnalysis;

    public CameraSession(Context context, CameraHost faceController, PreviewView previewView, DTFaceConfig.CameraFacing cameraFacing) {
        super(18);
        this.context = context;
        this.faceController = faceController;
        this.previewView = previewView;
        this.cameraFacing = cameraFacing;
        this.lifecycleOwner = faceController.fragment;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this.context);
        // The listener runs on the main executor once the provider future completes, whether it
        // succeeded or failed.
        future.addListener(new CameraStartRunnable(this, future), ContextCompat.getMainExecutor(this.context));
    }

    /**
     * Throws before binding when no camera matches the selector, for example on a device without a
     * front camera.
     */
    public void checkCameraAvailable(CameraSelector selector, ProcessCameraProvider provider) throws Exception {
        if (!provider.hasCamera(selector)) {
            throw new IllegalStateException("No camera for the requested facing");
        }
    }

    /** The frame upright, to the host; the image is closed so the next one can come. */
    public void analyze(ImageProxy image) {
        try {
            Bitmap frame = image.toBitmap();
            int degrees = image.getImageInfo().getRotationDegrees();
            // Rotation is applied only when it is nonzero; for 90 or 270 degrees, createBitmap
            // returns a new bitmap with width and height swapped.
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            }
            this.faceController.onFrame(frame);
        } finally {
            // Closing in finally frees the image even when the conversion or the host throws.
            image.close();
        }
    }

    @Override
    public void stopPreview() {
        if (this.cameraProvider != null) {
            // Unbinding removes every use case, analysis included, so frames stop too; unlike
            // release, this leaves the analysis executor running.
            this.cameraProvider.unbindAll();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
        if (this.cameraProvider != null) {
            this.cameraProvider.unbindAll();
        }
        if (this.analysisExecutor != null) {
            // shutdown lets a queued analysis finish but accepts no new tasks.
            this.analysisExecutor.shutdown();
        }
    }
}
