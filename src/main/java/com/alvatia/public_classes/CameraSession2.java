/*
 * Drives a Camera2 preview onto an AutoFitTextureView. prepare picks the first camera whose lens
 * faces the configured direction, or reports CAMERA_NOT_FOUND to the hosting DTFaceActivity. start
 * creates a background HandlerThread and opens the camera at once if the texture is ready;
 * otherwise it registers the surface texture listener. openCamera sizes the preview, stores the
 * combined sensor and display orientation in FaceUtils.sensorOrientation, sets the view's size
 * fields and transform, then opens the device with captureCallback. release closes the device,
 * image reader and session and stops the background thread, while pause and resume do nothing.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.DTFaceConfig;
import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.ui.DTFaceActivity;
import ai.syvevia.faceclient.ui.view.AutoFitTextureView;
import ai.syvevia.faceclient.utils.FaceUtils;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public final class CameraSession2 extends CameraController {
    public CaptureRequest.Builder   previewRequestBuilder;
    public CameraCaptureSession     captureSession;
    /**
     * Chosen by prepare; it stays -1 when no camera matches.
     */
    public String                   cameraId;
    public CameraDevice             cameraDevice;

    /**
     * Chosen in openCamera; it stays null if setup is skipped, and configureTransform then returns
     * without changing the view.
     */
    public Size                     previewSize;
    public ImageReader              imageReader;

    /**
     * Created by start and quit and joined by release; backgroundHandler runs on its looper.
     */
    public HandlerThread            backgroundThread;
    public Handler                  backgroundHandler;
    public final TextureListener    surfaceTextureListener;
    public final AutoFitTextureView textureView;

    public final FragmentActivity activity;
    public final CameraHost callback;
    /**
     * Requested lens direction; prepare matches FRONT to LENS_FACING_FRONT (0) and BACK to
     * LENS_FACING_BACK (1).
     */
    public final DTFaceConfig.CameraFacing facing;

    /**
     * Maps display rotation codes 0 to 3 to 0, 90, 180 and 270 degrees for the orientation sum in
     * openCamera.
     */
    public static final SparseIntArray ORIENTATIONS;


    public CameraSession2(FragmentActivity activity, CameraHost callback, TextureView textureView, DTFaceConfig.CameraFacing facing ) {

        super(16);
        TextureListener listener = new TextureListener(1, this);
        this.surfaceTextureListener = listener;
        this.activity = activity;
        this.callback = callback;
        this.textureView = (AutoFitTextureView) textureView;
        this.facing = facing;
    }


    @Override // com.alvatia.public_classes.CameraController
    public final void release () {
        // The device and the image reader are each closed and cleared only when present, so a
        // repeated call skips them.
        CameraDevice cameraDevice = this.cameraDevice;
        if (cameraDevice != null) {
            cameraDevice.close();
            this.cameraDevice = null;
        }
        ImageReader imageReader = this.imageReader;
        if (imageReader != null) {
            imageReader.close();
            this.imageReader = null;
        }
        CameraCaptureSession cameraCaptureSession = this.captureSession;
        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
        }
        // quitSafely lets queued messages finish and join waits for the thread to end; on
        // interruption the thread and handler fields keep their values.
        try {
            this.backgroundThread.quitSafely();
            this.backgroundThread.join();
            this.backgroundThread = null;
            this.backgroundHandler = null;
        } catch (InterruptedException e) {
        }
    }


    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ORIENTATIONS = sparseIntArray;
        sparseIntArray.append(0, 0);
        sparseIntArray.append(1, 90);
        sparseIntArray.append(2, 180);
        sparseIntArray.append(3, 270);
    }


    @Override // com.alvatia.public_classes.CameraController
    public final void prepare() {
        // Kept when no camera matches or when the camera service throws CameraAccessException.
        String selectedId = "-1";
        FragmentActivity activity = this.activity;
        try {
            CameraManager cameraManager = (CameraManager) activity.getSystemService("camera");
            for (String id : cameraManager.getCameraIdList()) {
                Integer lensFacing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null) {
                    // The first id whose lens matches the requested facing wins; ids without a
                    // LENS_FACING value are skipped.
                    if ((this.facing == DTFaceConfig.CameraFacing.FRONT && lensFacing.intValue() == 0) || (this.facing == DTFaceConfig.CameraFacing.BACK && lensFacing.intValue() == 1)) {
                        selectedId = id;
                        break;
                    }
                }
            }
        } catch (CameraAccessException e) {
        }
        this.cameraId = selectedId;
        // With no match, reports CAMERA_NOT_FOUND through the host DTFaceActivity and never
        // registers the texture listener; nothing is reported if the host activity is gone.
        if (selectedId.equals("-1")) {
            DTException dtException = new DTException(DTException.SyveViaSdkErrorCode.CAMERA_NOT_FOUND);
            DTFaceActivity dtFaceActivity = (DTFaceActivity) this.callback.fragment.getActivity();
            if (dtFaceActivity != null) {
                dtFaceActivity.sendBackResult(dtException, null);
                return;
            }
            return;
        }
        this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
    }


    @Override // com.alvatia.public_classes.CameraController
    public final void start() {
        // Each start creates a fresh background thread and handler, replacing any earlier
        // references.
        HandlerThread backgroundThread = new HandlerThread("Camera Background");
        this.backgroundThread = backgroundThread;

        backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        // If the surface already exists, the camera opens now at the view's current size;
        // otherwise only the listener is registered.
        if (this.textureView.isAvailable()) {
            openCamera(this.textureView.getWidth(), this.textureView.getHeight());
            return;
        }
        this.textureView.setSurfaceTextureListener(this.surfaceTextureListener);
    }

    /**
     * The labelled block lets any failed lookup skip the sizing while still applying the transform
     * and attempting to open the device.
     */
    public final void openCamera(int width, int height) {
        FragmentActivity activity = this.activity;
        if (activity != null) {
            CameraManager cameraManager = (CameraManager) activity.getSystemService("camera");
            setUp:
            {
                CameraCharacteristics cameraCharacteristics;
                int orientation;
                try {
                    cameraCharacteristics = cameraManager.getCameraCharacteristics(this.cameraId);
                    if (cameraCharacteristics == null) {
                        throw new NullPointerException("No camera with id " + this.cameraId);
                    }
                    StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (streamConfigurationMap == null) {
                        break setUp;
                    }
                    // Picks the largest output size of the queried format by width times height,
                    // computed as a long; for example 4032 by 3024 gives 12192768.
                    Size largest = Collections.max(Arrays.asList(streamConfigurationMap.getOutputSizes(35)), Comparator.comparingLong((Size s) -> (long) s.getWidth() * s.getHeight()));
                    int rotation = FaceUtils.getDisplayRotation(activity);
                    CameraCharacteristics.Key<Integer> key = CameraCharacteristics.SENSOR_ORIENTATION;
                    int sensorOrientation = cameraCharacteristics.get(key).intValue();
                    int outputOrientation;
                    try {
                        Integer num = cameraCharacteristics.get(key);
                        if (num != null) {
                            // Adds the display rotation in degrees to the sensor orientation; for
                            // example sensor 270 with rotation 1 (90) gives (270 + 90 + 360) % 360
                            // = 0.
                            outputOrientation = (num.intValue() + ORIENTATIONS.get(rotation) + 360) % 360;
                        } else {
                            outputOrientation = 0;
                        }
                    } catch (Throwable th) {
                        outputOrientation = 0;
                    }
                    // Stored in the static FaceUtils.sensorOrientation, which all instances share.
                    FaceUtils.sensorOrientation = outputOrientation;

                    // Dimensions are swapped when the display and sensor orientations differ by 90 degrees
                    boolean swapped = false;
                    // For example, rotation 0 with sensor orientation 90 sets swapped, and so does
                    // rotation 1 with sensor orientation 0.
                    if (rotation == 0 || rotation == 2) {
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swapped = true;
                        }
                    } else if (rotation == 1 || rotation == 3) {
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swapped = true;
                        }
                    }
                    Point point = new Point();
                    FaceUtils.getScreenSize(activity, point);
                    int maxWidth = point.x;
                    int maxHeight = point.y;
                    int rotatedWidth;
                    int rotatedHeight;
                    // When swapped, both the screen bounds and the requested view size are
                    // exchanged so they line up with the sensor's axes.
                    if (swapped) {
                        maxWidth = point.y;
                        maxHeight = point.x;
                        rotatedWidth = height;
                        rotatedHeight = width;
                    } else {
                        rotatedWidth = width;
                        rotatedHeight = height;
                    }
                    // Bounds are capped at 640 by 480; for example a 1080 by 2340 screen with
                    // swapped set becomes 2340 by 1080 and is then capped to 640 by 480.
                    if (maxWidth > 640) {
                        maxWidth = 640;
                    }
                    if (maxHeight > 480) {
                        maxHeight = 480;
                    }
                    // chooseBestSize receives every SurfaceTexture output size, the target view
                    // size, the capped bounds and the largest size found above.
                    this.previewSize = FaceUtils.chooseBestSize(streamConfigurationMap.getOutputSizes(SurfaceTexture.class), rotatedWidth, rotatedHeight, maxWidth, maxHeight, largest);
                    orientation = activity.getResources().getConfiguration().orientation;
                } catch (CameraAccessException | NullPointerException e) {
                    break setUp;
                }
                Size size = this.previewSize;
                AutoFitTextureView view = this.textureView;
                try {
                    // Orientation 2 is landscape, where preview width and height go into R and S
                    // in that order; in portrait they are swapped before layout is requested.
                    if (orientation == 2) {
                        int previewWidth = size.getWidth();
                        int previewHeight = this.previewSize.getHeight();
                        view.getClass();
                        if (previewWidth < 0 || previewHeight < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        view.R = previewWidth;
                        view.S = previewHeight;
                        view.requestLayout();
                    } else {
                        int previewHeight = size.getHeight();
                        int previewWidth = this.previewSize.getWidth();
                        view.getClass();
                        if (previewHeight < 0 || previewWidth < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        view.R = previewHeight;
                        view.S = previewWidth;
                        view.requestLayout();
                    }
                    cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                } catch (NullPointerException e) {
                }
            }
        }
        // Runs even when setup was skipped; configureTransform then returns early if previewSize
        // is still null.
        configureTransform(width, height);
        CameraManager cameraManager2 = null;
        if (activity != null) {
            cameraManager2 = (CameraManager) activity.getSystemService("camera");
        }
        try {
            // The device opens only when the permission check returns 0 and a camera manager
            // exists; the null handler makes captureCallback run on the calling thread's looper.
            if (CoroutineLauncher.checkSelfPermission(activity, "android.permission.CAMERA") == 0 && cameraManager2 != null) {
                cameraManager2.openCamera(this.cameraId, this.captureCallback, (Handler) null);
            }
        } catch (CameraAccessException e) {
        }
    }


    /**
     * Builds the matrix that maps the preview buffer onto a width by height view; it does nothing
     * until the view, previewSize and the activity are all set.
     */
    public final void configureTransform(int width, int height) {
        TextureView textureView = this.textureView;
        FragmentActivity activity = this.activity;
        if (textureView == null || this.previewSize == null || activity == null) {
            return;
        }
        int rotation = FaceUtils.getDisplayRotation(activity);
        Matrix matrix = new Matrix();
        float viewWidth = width;
        float viewHeight = height;
        RectF viewRect = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
        // The buffer rect takes the preview height as its width and the preview width as its
        // height.
        RectF bufferRect = new RectF(0.0f, 0.0f, this.previewSize.getHeight(), this.previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (1 == rotation || 3 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Scales the preview so it covers the view; for example a 1920 by 1080 view with a 640
            // by 480 preview gives max(1080 / 480, 1920 / 640) = max(2.25, 3.0) = 3.0.
            float max = Math.max(viewHeight / this.previewSize.getHeight(), viewWidth / this.previewSize.getWidth());
            matrix.postScale(max, max, centerX, centerY);
            // Rotation 1 turns by 90 * (1 - 2) = -90 degrees and rotation 3 by 90 degrees;
            // rotation 2 turns 180 degrees, and rotation 0 leaves the identity matrix.
            matrix.postRotate((90 * (rotation - 2)) % 360, centerX, centerY);
        } else if (2 == rotation) {
            matrix.postRotate(180.0f, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }


    @Override // com.alvatia.public_classes.CameraController
    public final void pause() {
    }


    @Override // com.alvatia.public_classes.CameraController
    public final void resume() {
    }


    /**
     * Field initializers run before the constructor body, so both callbacks exist once
     * construction finishes; openCamera passes captureCallback.
     */
    public final SessionStateCallback stateCallback = new SessionStateCallback(this);
    public final CameraDeviceCallback captureCallback = new CameraDeviceCallback(2, this);


}
