/*
 * Starts CameraX for a CameraSession. It waits for the camera provider, builds a preview and an
 * image analysis that keeps only the latest frame, then binds both to the session's lifecycle
 * owner with the chosen lens. Everything it creates is written back into the CameraSession fields,
 * and frames go to the session's analyze method. A binding failure is sent back to the hosting
 * DTFaceActivity as a DTException. Any other failure goes to the controller's onStartFailed.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.DTFaceConfig;
import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.ui.DTFaceActivity;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraStartRunnable implements Runnable {
    public final CameraSession owner;
    public final ListenableFuture<ProcessCameraProvider> willCameraRun;

    public CameraStartRunnable(CameraSession cameraSession, ListenableFuture<ProcessCameraProvider> futureResult) {
        this.owner = cameraSession;
        this.willCameraRun = futureResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // get() blocks until the provider future completes; an interruption or a failed future
            // lands in the outer catch and is reported through onStartFailed.
            this.owner.cameraProvider = (ProcessCameraProvider) this.willCameraRun.get();
            // A new single-thread executor is made on every run, so frames are analyzed one at a
            // time in arrival order.
            this.owner.analysisExecutor = Executors.newSingleThreadExecutor();
            Preview preview = new Preview.Builder().build();
            this.owner.preview = preview;
            PreviewView previewView = this.owner.previewView;
            // Without a preview view or a surface provider the run ends here: the preview is
            // built, but nothing is bound and no error is reported.
            if (previewView != null && previewView.getSurfaceProvider() != null) {
                this.owner.preview.setSurfaceProvider(this.owner.previewView.getSurfaceProvider());
                // 1 and 0 are the CameraX lens constants for back and front, so any facing other
                // than BACK selects the front camera.
                int lensFacing = this.owner.cameraFacing == DTFaceConfig.CameraFacing.BACK ? 1 : 0;
                this.owner.cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                try {
                    this.owner.checkCameraAvailable(this.owner.cameraSelector, this.owner.cameraProvider);
                } catch (Exception e) {
                    // a failed availability check does not stop the camera start
                }
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so
                // analysis never queues up behind the live feed.
                this.owner.imageAnalysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                ImageAnalysis imageAnalysis = this.owner.imageAnalysis;
                ExecutorService executor = this.owner.analysisExecutor;
                // installs the frame analyzer on the analysis executor
                imageAnalysis.setAnalyzer(executor, this.owner::analyze);
                // Unbinding first clears use cases from any earlier start, so only the preview and
                // analysis built here stay bound.
                this.owner.cameraProvider.unbindAll();
                try {
                    this.owner.cameraProvider.bindToLifecycle((LifecycleOwner) this.owner.lifecycleOwner,
                            this.owner.cameraSelector, this.owner.preview, this.owner.imageAnalysis);
                } catch (Exception e) {
                    String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
                    CameraHost controller = this.owner.faceController;
                    DTException error = new DTException(DTException.SyveViaSdkErrorCode.CAMERA_LAUNCH_FAILED,
                            "Binding Failed " + message);
                    // If the fragment is detached, getActivity returns null and the binding error
                    // is dropped. An activity that is not a DTFaceActivity makes the cast throw,
                    // which sends control to the outer catch.
                    DTFaceActivity activity = (DTFaceActivity) controller.fragment.getActivity();
                    if (activity != null) {
                        activity.sendBackResult(error, null);
                    }
                }
            }
        } catch (Exception e) {
            // A null message becomes an empty string; for example, an interrupted wait without a
            // message reports "startCameraX : ".
            String message = "startCameraX : " + (e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
            this.owner.faceController.onStartFailed(message);
        }
    }
}
