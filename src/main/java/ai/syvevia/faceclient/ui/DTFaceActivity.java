/*
 * Runs one face-liveness capture as its own activity and answers the caller through a handler
 * passed across a static slot, because an Intent cannot carry it. onCreate claims that handler,
 * then fails at once, asks for the camera, or fetches the camera config on a single background
 * executor. The config mounts the capture fragment by class name. onImageCaptured sends the JPEG
 * for a liveness check on the same executor. Every outcome goes through sendBackResult, and
 * onDestroy covers a finish with no result and hands the handler on across a configuration change.
 */
package ai.syvevia.faceclient.ui;

import ai.syvevia.faceclient.config.DTFaceConfig;
import ai.syvevia.faceclient.config.LivenessConfig;
import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.handlers.FaceCaptureCompletionHandler;
import ai.syvevia.faceclient.model.DescModel;
import ai.syvevia.faceclient.model.FLFMRequestModel;
import ai.syvevia.faceclient.model.FLFMResponseModel;
import ai.syvevia.faceclient.model.LivenessConfigRequestModel;
import ai.syvevia.faceclient.model.LivenessConfigResponseModel;
import ai.syvevia.faceclient.model.UserLogModel;
import ai.syvevia.faceclient.sdk.SyveViaFL;
import ai.syvevia.faceclient.utils.DTError;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvatia.public_classes.SensorHelper;
import com.calletor.R;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Hosts one face capture: asks for the camera, fetches the camera config from the liveness
 * service, shows the capture fragment, checks the captured image's liveness and hands the result
 * (or a DTException) to the completion handler once. Back cancels with USER_CANCELLED.
 */
public class DTFaceActivity extends FragmentActivity {
    public static final String SDK_VERSION = "1.0.0";
    private static final String CAPTURE_FRAGMENT = "com.alvatia.public_classes.FaceCaptureFragment";
    private static final int CAMERA_REQUEST = 1001;
    /**
     * Filled by start and emptied by onCreate, so only one capture can be pending. A second start
     * before the first onCreate overwrites it, and onDestroy refills it when the activity is
     * recreated.
     */
    private static FaceCaptureCompletionHandler pendingHandler;

    public UserLogModel logObject;
    public SensorHelper sensorHelper;
    private FaceCaptureCompletionHandler handler;
    private DTFaceConfig faceConfig;
    private LivenessConfig livenessConfig;
    private ProgressBar progressBar;
    /**
     * Only read and written on the main thread (sendBackResult posts there, onDestroy and
     * showCamera run there), so a plain field suffices to deliver at most one answer.
     */
    private boolean resultSent;
    /**
     * Sent with both the config request and the liveness request so the service can pair them. A
     * recreated activity draws a new id.
     */
    private final String clientSessionId = UUID.randomUUID().toString();
    /**
     * One thread, so the config fetch, the liveness check and log uploads run in the order they
     * were submitted. It is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void start(Activity activity, DTFaceConfig config, FaceCaptureCompletionHandler handler) {
        // With no activity the handler is neither stored nor ever called.
        if (activity == null) {
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(activity, DTFaceActivity.class);
        // A null config becomes the defaults. The config travels as a Serializable extra and is
        // cast back in onCreate.
        intent.putExtra("DT_FACE_CONFIG", config == null ? new DTFaceConfig() : config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken and cleared, so a later capture cannot reach this caller's handler.
        handler = pendingHandler;
        pendingHandler = null;
        faceConfig = (DTFaceConfig) getIntent().getSerializableExtra("DT_FACE_CONFIG");
        if (faceConfig == null) {
            faceConfig = new DTFaceConfig();
        }
        // Layout built in code: a MATCH_PARENT (-1) container for the fragment under a
        // WRAP_CONTENT (-2) centred spinner that stays until the camera shows.
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        progressBar = new ProgressBar(this);
        progressBar.setId(R.id.progress_bar);
        root.addView(progressBar, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
        setContentView(root);
        // An enabled callback replaces the default back handling, and the finish comes from
        // sendBackResult.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.USER_CANCELLED), null);
            }
        });
        // Checked before the permission, so an uninitialised SDK answers INVALID_CREDENTIALS
        // without ever prompting for the camera.
        if (!SyveViaFL.isInitialized()) {
            sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.INVALID_CREDENTIALS), null);
        } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else {
            loadConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadConfig();
        } else {
            sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAMERA_NOT_PERMITTED), null);
        }
    }

    private void loadConfig() {
        LivenessConfigRequestModel request = new LivenessConfigRequestModel();
        request.setManufacturer(Build.MANUFACTURER);
        request.setModel(Build.MODEL);
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setClientRefId(faceConfig.getClientRefId());
        request.setClientSessionId(clientSessionId);
        request.setApiVersion("1");
        request.setSdkVersion(SDK_VERSION);
        // BACK maps to 1, and any other facing to 0.
        request.setCameraFacing(faceConfig.getCameraFacing() == DTFaceConfig.CameraFacing.BACK ? 1 : 0);
        request.setClientId(SyveViaFL.getClientId());
        // The network call runs off the main thread, and only the fragment work is posted back to
        // it.
        executor.execute(() -> {
            try {
                LivenessConfigResponseModel response = SyveViaFL.service().fetchConfig(request);
                LivenessConfig config = LivenessConfig.from(response.getResult());
                runOnUiThread(() -> showCamera(config));
            } catch (DTException e) {
                sendBackResult(e, null);
            } catch (Throwable e) {
                // Any non-SDK failure, including a null response, is wrapped as SERVER_ERROR with
                // its message appended.
                sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, "Camera config failed, " + e.getLocalizedMessage()), null);
            }
        });
    }

    private void showCamera(LivenessConfig config) {
        // A back press or an error may have answered while the config was loading, and then no
        // fragment is mounted.
        if (isFinishing() || resultSent) {
            return;
        }
        livenessConfig = config;
        Bundle args = DescModel.parseThis(null, null, null, null, null, null);
        args.putSerializable("DT_FL_LIVENESS_CONFIG", config);
        args.putString("DT_CAMERA_FACING", faceConfig.getCameraFacing().name());
        args.putBoolean("DT_AUTO_CAPTURE", faceConfig.isAutoCapture());
        args.putBoolean("DT_CAMERAX", faceConfig.isUseCameraX());
        args.putBoolean("DT_LOG_ENABLED", faceConfig.isLogEnabled());
        try {
            // Created by name through the fragment factory. A failure to instantiate surfaces as a
            // RuntimeException and is answered as CAMERA_LAUNCH_FAILED.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CAPTURE_FRAGMENT);
            fragment.setArguments(args);
            // replace, not add, leaves a single fragment even when a recreated activity has
            // restored the previous one. commitNow attaches it before the spinner hides.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
            progressBar.setVisibility(View.INVISIBLE);
            SyveViaFL.reportStatus(DTError.CAMERA_STARTED);
        } catch (RuntimeException e) {
            sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAMERA_LAUNCH_FAILED, "Camera launch failed, " + e.getLocalizedMessage()), null);
        }
    }

    /** The cropped capture, saved as a JPEG file, goes to the liveness check. */
    public void onImageCaptured(File image) {
        runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        executor.execute(() -> {
            // Defaults apply if a capture arrives before any config was stored.
            LivenessConfig config = livenessConfig != null ? livenessConfig : new LivenessConfig();
            try {
                // The whole file is read into memory and Base64-encoded as one line (NO_WRAP).
                FLFMRequestModel request = new FLFMRequestModel(Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP));
                request.setImageSource("camera");
                request.setClientRefId(faceConfig.getClientRefId());
                request.setClientSessionId(clientSessionId);
                request.setSdkVersion(SDK_VERSION);
                // Auto-capture always reports "auto". Otherwise the trigger type comes from the
                // config.
                request.setTriggerType(faceConfig.isAutoCapture() ? "auto" : config.getTriggerType());
                // Sensor data goes only when a helper has been set on the public field and the
                // config asks for it.
                if (sensorHelper != null && config.isCaptureSensorData()) {
                    request.setSensorData(sensorHelper.getSensorData());
                }
                if (logObject != null) {
                    request.setUserLog(logObject.toRequest());
                }
                FLFMResponseModel response = SyveViaFL.service().checkLiveness(request);
                // A missing or non-object result becomes SERVER_ERROR, carrying the server's error
                // text or a fixed message.
                if (response.getResult() == null || !response.getResult().isJsonObject()) {
                    throw new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, response.getError() != null ? response.getError() : "No liveness result");
                }
                // Result shape:
                // {"result":{"apiResponse":{…}},"imageUri":path,"clientRefId":…,"reqId":…,"modelVersion":…},
                // with the service's object re-parsed from its text.
                JSONObject result = new JSONObject();
                result.put("apiResponse", new JSONObject(response.getResult().toString()));
                JSONObject json = new JSONObject();
                json.put("result", result);
                json.put("imageUri", image.getAbsolutePath());
                json.put("clientRefId", faceConfig.getClientRefId());
                // org.json drops a key whose value is null, so a missing reqId or modelVersion
                // leaves its key out.
                json.put("reqId", response.getReqId());
                json.put("modelVersion", response.getModelVersion());
                sendBackResult(null, json);
            } catch (DTException e) {
                sendBackResult(e, null);
            } catch (Throwable e) {
                // Other failures here, such as a file read or JSON error, are answered as
                // CAPTURE_FAILED.
                sendBackResult(new DTException(DTException.SyveViaSdkErrorCode.CAPTURE_FAILED, "Capture Failed, " + e.getLocalizedMessage()), null);
            }
        });
    }

    public void sendLog(UserLogModel userLog) {
        // Skips logs once the executor stops taking work in onDestroy.
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(() -> {
            try {
                SyveViaFL.service().sendLog(userLog.toRequest());
            } catch (DTException e) {
                // a lost log does not stop the capture
            }
        });
    }

    /** Delivered once, on the main thread; the activity then finishes. */
    public void sendBackResult(DTException exception, JSONObject response) {
        // Posting to the main thread makes the resultSent check-and-set atomic across executor
        // callbacks, so the first answer wins and later ones are dropped.
        runOnUiThread(() -> {
            if (resultSent) {
                return;
            }
            resultSent = true;
            // Finishing first means the later onDestroy sees resultSent already set and sends no
            // second, cancelled, answer.
            finish();
            if (handler != null) {
                handler.onResult(exception, response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A finish that sent no answer is reported to the caller as USER_CANCELLED.
        if (!resultSent && isFinishing() && handler != null) {
            resultSent = true;
            handler.onResult(new DTException(DTException.SyveViaSdkErrorCode.USER_CANCELLED), null);
        }
        // On rotation the handler goes back to the static slot for the new instance, and nulling
        // it here silences any answer this instance's executor still posts.
        if (isChangingConfigurations()) {
            // the recreated activity answers the caller from now on
            pendingHandler = handler;
            handler = null;
        }
        // Queued tasks still run, but no new ones are accepted.
        executor.shutdown();
        super.onDestroy();
    }
}
