package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.DTFaceConfig;
import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.ui.DTFaceActivity;

import androidx.camera.view.PreviewView;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs once the provider future is available. Builds preview and frame analysis, then binds both
 * to the lifecycle owner.
 */
public final class CameraStartRunnable implements Runnable {
    public final CameraSession owner;
    public final FutureResult willCameraRun;

    public CameraStartRunnable(CameraSession cameraSession, FutureResult futureResult) {
        this.owner = cameraSession;
        this.willCameraRun = futureResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Any exception from here on, including one from get(), reaches the outer handler and
            // is reported through onStartFailed.
            this.owner.cameraProvider = (CameraProviderHandle) this.willCameraRun.get();
            this.owner.analysisExecutor = Executors.newSingleThreadExecutor();
            PreviewConfigBuilder previewBuilder = new PreviewConfigBuilder(1);
            PreviewOptions previewOptions = new PreviewOptions(ConfigBundle.copyOf(previewBuilder.mutableConfig));
            ConfigValidator.validate(previewOptions);
            PreviewUseCase preview = new PreviewUseCase(previewOptions);
            preview.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR;
            this.owner.preview = preview;
            PreviewView previewView = this.owner.previewView;
            // Without a preview view or surface provider, nothing is bound and no error is
            // reported.
            if (previewView != null && previewView.getSurfaceProvider() != null) {
                this.owner.preview.setSurfaceProvider(this.owner.previewView.getSurfaceProvider());
                LinkedHashSet filters = new LinkedHashSet<>();
                // Only BACK selects lens 1. Any other facing, including null, selects 0.
                int lensFacing = this.owner.cameraFacing == DTFaceConfig.CameraFacing.BACK ? 1 : 0;
                filters.add(new LensFacingFilter(lensFacing));
                this.owner.cameraSelector = new CameraSelectorSpec(filters);
                try {
                    this.owner.checkCameraAvailable(this.owner.cameraSelector, this.owner.cameraProvider);
                } catch (Exception e) {
                    // a failed availability check does not stop the camera start
                }
                ImageAnalysisBuilder analysisBuilder = new ImageAnalysisBuilder();
                analysisBuilder.mutableConfig.insertOption(AnalysisOptions.BACKPRESSURE_STRATEGY, 0);
                AnalysisOptions analysisOptions = new AnalysisOptions(ConfigBundle.copyOf(analysisBuilder.mutableConfig));
                ConfigValidator.validate(analysisOptions);
                this.owner.imageAnalysis = new AnalysisUseCase(analysisOptions);
                AnalysisUseCase imageAnalysis = this.owner.imageAnalysis;
                ExecutorService executor = this.owner.analysisExecutor;
                SwitchingCallback analyzer = new SwitchingCallback(4, this);
                // installs the frame analyzer on the analysis executor
                synchronized (imageAnalysis.analysisLock) {
                    AnalyzerRunner runner = imageAnalysis.analyzerRunner;
                    SwitchingAdapter adapter = new SwitchingAdapter(6, analyzer);
                    synchronized (runner.analyzerLock) {
                        runner.analyzer = adapter;
                        runner.executor = executor;
                    }
                    // notifyActive runs only when no analyzer was set before, so replacing an
                    // analyzer does not signal activation again.
                    if (imageAnalysis.currentAnalyzer == null) {
                        imageAnalysis.notifyActive();
                    }
                    imageAnalysis.currentAnalyzer = analyzer;
                }
                // Clears use cases bound by an earlier start before binding the new ones.
                this.owner.cameraProvider.unbindAll();
                try {
                    this.owner.cameraProvider.bindToLifecycle((LifecycleOwnerRef) this.owner.lifecycleOwner,
                            this.owner.cameraSelector, this.owner.preview, this.owner.imageAnalysis);
                } catch (Exception e) {
                    // A null message becomes empty, so the text never contains "null".
                    String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
                    FaceCaptureController controller = this.owner.faceController;
                    DTException error = new DTException(DTException.SyveViaSdkErrorCode.CAMERA_LAUNCH_FAILED,
                            "Binding Failed " + message);
                    // The result is delivered only while the fragment is attached to an activity;
                    // otherwise the bind failure goes unreported.
                    DTFaceActivity activity = (DTFaceActivity) controller.fragment.getActivity();
                    if (activity != null) {
                        activity.sendBackResult(error, null);
                    }
                }
            }
        } catch (Exception e) {
            String message = "startCameraX : " + (e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
            this.owner.faceController.onStartFailed(message);
        }
    }
}
