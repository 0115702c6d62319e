/*
 * Runs a face-capture screen: it shows a camera preview, feeds frames to a face detector, updates
 * the prompt text as detection states arrive, and on capture hands the held bitmap and detected
 * face rectangle to a background task. onCreateView reads the arguments, binds views, wires a
 * FaceDetectionProcessor back to this fragment as its listener, checks camera hardware, then picks
 * one of three camera controllers and starts it. The lifecycle callbacks pause, resume and release
 * the controller, sensor listener and detector, and cameraStarted guards each controller call.
 * Failures go to the hosting DTFaceActivity through sendBackResult with a DTException.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.DTFaceConfig;
import ai.syvevia.faceclient.config.LivenessConfig;
import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.facedetection.FaceDetectionListener;
import ai.syvevia.faceclient.facedetection.FaceDetectionState;
import ai.syvevia.faceclient.model.DescModel;
import ai.syvevia.faceclient.model.UserLogModel;
import ai.syvevia.faceclient.ui.DTFaceActivity;
import ai.syvevia.faceclient.utils.FaceUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calletor.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FaceCaptureFragment
        extends Fragment
        implements CaptureListener,
        FaceDetectionListener {
    /**
     * Read from the DT_FL_LIVENESS_CONFIG argument and used in onCreateView without a null check.
     * Its camera type selects the controller, and the same object is handed to the presenter.
     */
    public LivenessConfig livenessConfig;
    public DescModel descModel;
    public DTFaceConfig.CameraFacing cameraFacing;
    /**
     * capturePhoto acts only while this is non-null and not recycled. onDestroyView recycles it,
     * and after that a capture request does nothing.
     */
    public Bitmap capturedBitmap;
    /**
     * One of CameraSession, CameraSession2 or BackgroundCameraSession, chosen in onCreateView. The
     * lifecycle methods touch it only when cameraStarted is true.
     */
    public CameraController cameraController;
    public SensorHelper sensorHelper;
    /**
     * Gets livenessConfig and this fragment as its listener. Its faceRect is read at capture time,
     * and its faceDet is released in onDestroyView.
     */
    public FaceDetectionProcessor presenter;
    /**
     * Set only after start() returns at the end of onCreateView. It stays false on the
     * missing-camera early return, so pause, resume and release are skipped for a controller that
     * was never built.
     */
    public boolean cameraStarted;
    public boolean logEnabled;

    public float brightness = 0.0F;
    public boolean capturing = false;
    /**
     * From DT_AUTO_CAPTURE. When true, the capture button is hidden and a countdown timer is
     * created instead.
     */
    public boolean autoCapture;
    /**
     * Exists only in auto-capture mode, and only if the layout changes before it did not throw.
     * onPause cancels it.
     */
    public ResendCountDownTimer countDownTimer;
    /**
     * From DT_CAMERAX. It takes effect only together with a liveness camera type of 3.
     */
    public boolean useCameraX;
    public RelativeLayout cameraLayout;
    public ImageView captureButton;
    public CardView overlayView;
    public TextView captureDescView;
    public ProgressBar progressBar;
    public TextureView cameraView;
    public PreviewView cameraXView;
    public RelativeLayout circleLayout;
    public TextView autoCaptureTimerView;
    // Device models that are forced onto the legacy camera implementation.
    public final List lowEndDevices = Arrays.asList(
            "comio x1", "nexus", "lg");
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Passed to whichever camera controller is built, so camera frames reach this fragment through
     * one callback object.
     */
    public final CameraFrameCallback detectionListener = new CameraFrameCallback(this);

    public FaceCaptureFragment() {
    }

    /**
     * Starts an asynchronous capture from the held bitmap. With no usable bitmap it returns
     * without any effect or error.
     */
    public final void capturePhoto() {
        try {
            StringBuilder stringBuilder;
            if (this.capturedBitmap != null && !this.capturedBitmap.isRecycled()) {
                try {
                    // Disabling the button keeps a second tap from starting another capture. A
                    // failure here is ignored so the capture still proceeds.
                    this.captureButton.setEnabled(false);
                } catch (Exception e) {
                }

                // The preview stops and the camera layout is hidden before processing. The
                // progress bar belongs to the activity, may be null, and is then skipped.
                this.cameraController.stopPreview();
                if (this.progressBar != null) {
                    this.progressBar.setVisibility(View.VISIBLE);
                }

                this.cameraLayout.setVisibility(View.GONE);

                try {
                    FaceUtils appGlobals = FaceUtils.getInstance();
                    Context context = this.getContext();
                    Bitmap bitmap = this.capturedBitmap;
                    Rect faceRect = this.presenter.faceRect;
                    // The outcome comes back through this callback, which is given this fragment.
                    // The capture task receives the new executor as well, and this method never
                    // shuts it down.
                    CaptureResultCallback callback = new CaptureResultCallback(6, this);
                    ExecutorService captureExecutor = Executors.newSingleThreadExecutor();
                    if (captureExecutor != null) {
                        captureExecutor.execute(new CaptureProcessTask(appGlobals, faceRect, bitmap, context, callback, captureExecutor));
                    }
                } catch (Exception e) {
                    // The message is "Capture Failed, capturePhoto : " followed by the exception's
                    // localized message, or by nothing when that message is null. For example, a
                    // message of "timeout" yields "Capture Failed, capturePhoto : timeout".
                    stringBuilder = new StringBuilder("capturePhoto : ");
                    String message = "";
                    if (e.getLocalizedMessage() != null) {
                        message = e.getLocalizedMessage();
                    }

                    stringBuilder.append(message);
                    DTFaceActivity activity = (DTFaceActivity) this.getActivity();
                    // With no attached activity, the failure is dropped without any report.
                    if (activity != null) {
                        activity.sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAPTURE_FAILED, "Capture Failed, " + stringBuilder.toString()), null);
                    }
                }
            }
        } catch (Throwable t) {
            // The outer catch covers Throwables from the UI steps above, such as a null
            // cameraController, and reports them as CAPTURE_FAILED in the same way.
            StringBuilder stringBuilder = new StringBuilder("capturePhoto : ");
            String message = "";
            if (t.getLocalizedMessage() != null) {
                message = t.getLocalizedMessage();
            }

            stringBuilder.append(message);
            DTFaceActivity activity = (DTFaceActivity) this.getActivity();
            if (activity != null) {
                activity.sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAPTURE_FAILED, "Capture Failed, " + stringBuilder.toString()), null);
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching it to the container. The returned view is used on every path,
        // including the missing-camera return.
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        // Only this read is null-checked. The reads below use getArguments() directly, so the
        // fragment needs an arguments bundle.
        if (this.getArguments() != null) {
            this.livenessConfig = (LivenessConfig) this.getArguments().getSerializable("DT_FL_LIVENESS_CONFIG");
        }

        if (this.getContext() != null) {
            this.descModel = DescModel.parseThis(this.getContext(), this.getArguments());
        }

        // Enum.valueOf throws if DT_CAMERA_FACING is absent or not an exact constant name, so an
        // invalid facing aborts view creation.
        this.cameraFacing = DTFaceConfig.CameraFacing.valueOf(this.getArguments().getString("DT_CAMERA_FACING"));
        // Missing boolean keys read as false, so a bare bundle gives manual capture, the
        // TextureView camera path and no logging.
        this.autoCapture = this.getArguments().getBoolean("DT_AUTO_CAPTURE");
        this.useCameraX = this.getArguments().getBoolean("DT_CAMERAX");
        this.logEnabled = this.getArguments().getBoolean("DT_LOG_ENABLED");
        this.sensorHelper = new SensorHelper(this.getContext());
        SensorHelper helper = this.sensorHelper;
        // Under the helper's lock, SensorTask mode 0 runs on a one-off executor. The shutdown in
        // finally still lets the queued task finish and frees the thread afterwards. onDestroyView
        // runs mode 1 the same way.
        synchronized (helper) {
            ExecutorService sensorExecutor = Executors.newSingleThreadExecutor();
            if (sensorExecutor != null) {
                try {
                    sensorExecutor.execute(new SensorTask(helper, this, 0));
                } catch (Exception e) {
                } finally {
                    if (!sensorExecutor.isShutdown()) {
                        sensorExecutor.shutdown();
                    }

                }
            }
        }

        this.cameraLayout = (RelativeLayout) view.findViewById(R.id.camera_layout);
        this.captureButton = (ImageView) view.findViewById(R.id.capture_button);
        this.overlayView = (CardView) view.findViewById(R.id.overlay_outside_view);
        this.captureDescView = (TextView) view.findViewById(R.id.capture_desc);
        this.captureButton.setEnabled(false);
        // descModel is used here without a guard, so it must have been built, which needs a
        // non-null context.
        this.captureDescView.setText(this.descModel.getFaceNonLiveDesc());
        this.cameraView = (TextureView) view.findViewById(R.id.camera_view);
        this.cameraXView = (PreviewView) view.findViewById(R.id.camerax_view);
        this.circleLayout = (RelativeLayout) view.findViewById(R.id.circle_layout);
        this.autoCaptureTimerView = (TextView) view.findViewById(R.id.auto_capture_timer_value);

        try {
            // In auto-capture mode, RelativeLayout rule 3 (BELOW) places the circle under the
            // description. Removing rule 2 (ABOVE) frees the description from its anchor.
            if (this.autoCapture) {
                this.captureButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams detectionParams = (RelativeLayout.LayoutParams) this.circleLayout.getLayoutParams();
                RelativeLayout.LayoutParams captureDescParams = (RelativeLayout.LayoutParams) this.captureDescView.getLayoutParams();
                detectionParams.addRule(3, R.id.capture_desc);
                captureDescParams.removeRule(2);
                this.circleLayout.setLayoutParams(detectionParams);
                this.captureDescView.setLayoutParams(captureDescParams);
                this.countDownTimer = new ResendCountDownTimer(this);
            } else {
                this.captureButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure falls back to manual capture by showing the button. countDownTimer may
            // then stay null.
            this.captureButton.setVisibility(View.VISIBLE);
        }

        if (this.getActivity() != null) {
            // The progress bar lives in the activity's layout, not in this fragment's view.
            // INVISIBLE keeps its space until capturePhoto shows it.
            this.progressBar = (ProgressBar) this.getActivity().findViewById(R.id.progress_bar);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        if (this.cameraLayout != null) {
            this.cameraLayout.setVisibility(View.VISIBLE);
        }

        this.captureButton.setOnClickListener(new IndexedClickListener(5, this));
        this.presenter = new FaceDetectionProcessor();
        this.presenter.livenessConfig = this.livenessConfig;
        // With this fragment as listener, the processor's detection results arrive in
        // setFaceDetectionState.
        this.presenter.listener = this;
        FaceDetectionProcessor p = this.presenter;

        ExecutorService multiExec = Executors.newSingleThreadExecutor();
        try {
            // Detector initialisation runs on a background thread, and a failure to submit it is
            // swallowed. Nothing waits for it, so the camera started below may deliver frames
            // before init finishes.
            multiExec.execute(p::init);
        } catch (Throwable t) { }
        multiExec.shutdown();

        if (this.getContext() != null) {
            PackageManager packageManager = this.getContext().getPackageManager();
            // The check passes only when the requested camera exists: FRONT with a front camera
            // passes, and BACK with a rear camera passes. FRONT on a device without a front camera
            // makes both clauses true and reports CAMERA_NOT_FOUND. The check is skipped when
            // there is no context.
            if ((this.cameraFacing != DTFaceConfig.CameraFacing.FRONT
                    || !packageManager.hasSystemFeature("android.hardware.camera.front"))
                    && (this.cameraFacing != DTFaceConfig.CameraFacing.BACK
                    || !packageManager.hasSystemFeature("android.hardware.camera"))) {
                DTFaceActivity activity = (DTFaceActivity) this.getActivity();
                if (activity != null) {
                    activity.sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAMERA_NOT_FOUND), null);
                }

                // Returns the view without starting a camera, so cameraStarted stays false.
                return view;
            }
        }

        // Camera type 3 together with the CameraX flag uses the PreviewView. Every other
        // combination uses the TextureView.
        if (this.livenessConfig.getCameraType() == 3 && this.useCameraX) {
            this.cameraXView.setVisibility(View.VISIBLE);
            this.cameraController = new CameraSession(this.getContext(), this.detectionListener, this.cameraXView, this.cameraFacing);
        } else {
            this.cameraView.setVisibility(View.VISIBLE);
            // Type 2 or a listed device model picks CameraSession2. The model match is on the
            // whole lowercased model string, not on a prefix.
            if (this.livenessConfig.getCameraType() == 2 || this.lowEndDevices.contains(Build.MODEL.toLowerCase())) {
                this.cameraController = new CameraSession2(this.getActivity(), this.detectionListener, this.cameraView, this.cameraFacing);
            } else {
                // Otherwise BackgroundCameraSession is used, given the config's camera
                // background-thread setting.
                this.cameraController = new BackgroundCameraSession(this.getActivity(), this.detectionListener, this.cameraView, this.cameraFacing, this.livenessConfig.getCameraBackgroundThread());
            }
        }

        this.cameraController.start();
        // If start throws, this flag stays false and the lifecycle methods leave the controller
        // alone.
        this.cameraStarted = true;
        return view;
    }

    @Override
    public final void onDestroyView() {
        if (this.cameraView != null) {
            // The surface listener is detached first, so texture callbacks stop before the rest of
            // teardown.
            this.cameraView.setSurfaceTextureListener((TextureView.SurfaceTextureListener) null);
        }

        if (this.capturedBitmap != null && !this.capturedBitmap.isRecycled()) {
            // After recycling, capturePhoto's guard rejects this bitmap.
            this.capturedBitmap.recycle();
        }

        if (this.cameraStarted) {
            this.cameraController.release();
        }

        if (this.presenter != null) {
            try {
                if (this.presenter.faceDet != null) {
                    // Errors from releasing the detector are swallowed, so teardown continues to
                    // the executor and sensor steps.
                    this.presenter.faceDet.release();
                }
            } catch (Throwable t) {
            }
        }

        if (this.executor != null) {
            this.executor.shutdown();
        }

        if (this.sensorHelper != null) {
            SensorHelper helper = this.sensorHelper;
            synchronized (helper) {
                ExecutorService sensorExecutor = Executors.newSingleThreadExecutor();
                if (sensorExecutor != null) {
                    try {
                        // Runs SensorTask mode 1 on a one-off executor under the helper lock, in
                        // the same way as the mode 0 task in onCreateView.
                        sensorExecutor.execute(new SensorTask(helper, this, 1));
                    } catch (Exception e) {
                    } finally {
                        if (!sensorExecutor.isShutdown()) {
                            sensorExecutor.shutdown();
                        }

                    }
                }
            }
        }

        // super runs last, after this fragment's resources are released.
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (this.cameraStarted) {
            // The camera pauses only if it was started, and any countdown is cancelled before
            // super.onPause.
            this.cameraController.pause();
        }

        if (this.sensorHelper != null) {
            SensorHelper helper = this.sensorHelper;
            synchronized (helper) {
                // This unregistration pairs with the registration in onResume, so the sensor
                // listener runs only while the fragment is resumed. It holds the same helper lock
                // used wherever the helper is touched.
                helper.sensorManager.unregisterListener(helper);
            }
        }

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        // super.onResume runs first, and then the camera resumes only if it was started.
        super.onResume();
        if (this.cameraStarted) {
            this.cameraController.resume();
        }

        try {
            if (this.getActivity() != null) {
                Window window = this.getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // screenBrightness runs from 0 to 1 of full brightness, so 0.8 sets this window to
                // 80 percent. Failures are ignored.
                attributes.screenBrightness = 0.8F;
                window.setAttributes(attributes);
            }
        } catch (Exception e) {
        }

        SensorHelper helper = this.sensorHelper;
        if (helper != null) {
            synchronized (helper) {
                // Sensor type 11 is TYPE_ROTATION_VECTOR and delay 2 is SENSOR_DELAY_UI. onPause
                // undoes this registration.
                helper.sensorManager.registerListener(helper, helper.sensorManager.getDefaultSensor(11), 2);
            }
        }

    }

    @Override
    public final void setFaceDetectionState(FaceDetectionState detectionState, UserLogModel userLogModel) {
        DTFaceActivity activity = (DTFaceActivity) this.getActivity();
        // Any non-null log model is stored on the activity. It is sent only when logging was
        // enabled in the arguments and the model asks for sending.
        if (activity != null && userLogModel != null) {
            activity.logObject = userLogModel;
            if (this.logEnabled && userLogModel.isSendLog()) {
                activity.sendLog(userLogModel);
            }
        }

        // Each handled state posts a DescriptionUpdateTask through runOnUiThread, so view updates
        // happen on the main thread whatever thread reports the state. Only FACE_DETECTED passes
        // true, and other states leave the text unchanged.
        switch (detectionState) {
            case FACE_DETECTED: {
                Context ctx = this.getContext();
                String liveDesc = this.descModel.getFaceLiveDesc();
                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new DescriptionUpdateTask(0, this, liveDesc, ctx, true));
                }
                break;
            }
            case FACE_NOT_DETECTED: {
                Context ctx = this.getContext();
                String nonLiveDesc = this.descModel.getFaceNonLiveDesc();
                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new DescriptionUpdateTask(0, this, nonLiveDesc, ctx, false));
                }
                break;
            }
            case FACE_TOO_FAR: {
                Context ctx = this.getContext();
                String moveCloser = this.descModel.getMoveCameraClosureDesc();
                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new DescriptionUpdateTask(0, this, moveCloser, ctx, false));
                }
                break;
            }
            case FACE_TOO_CLOSE: {
                Context ctx = this.getContext();
                String moveAway = this.descModel.getMoveCameraAwayDesc();
                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new DescriptionUpdateTask(0, this, moveAway, ctx, false));
                }
                break;
            }
            case MULTIPLE_FACES: {
                Context ctx = this.getContext();
                String multipleFaces = this.descModel.getMultipleFacesDesc();
                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(new DescriptionUpdateTask(0, this, multipleFaces, ctx, false));
                }
                break;
            }
            default:
                break;
        }

    }

}
