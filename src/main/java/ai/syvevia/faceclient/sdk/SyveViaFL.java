/*
 * Keeps the client config and credentials in static fields set by init, which must run before
 * getFaceImage. getFaceImage builds a DTFaceConfig for the capture, starts DTFaceActivity, and
 * turns the activity's JSON or DTException into a SyveViaResponse. While a capture runs, the
 * status callback is held statically so that reportStatus can reach it. service creates a fresh
 * LivenessService from the stored settings each time it is called.
 */
package ai.syvevia.faceclient.sdk;

import ai.syvevia.faceclient.config.DTFLConfig;
import ai.syvevia.faceclient.config.DTFaceConfig;
import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.models.SyveViaResponse;
import ai.syvevia.faceclient.ui.DTFaceActivity;
import ai.syvevia.faceclient.utils.DTError;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Entry point of the face capture client. init keeps the config and credentials; getFaceImage runs
 * one capture with its liveness check and answers with the image as Base64 or an error.
 */
public final class SyveViaFL {
    public interface StatusCallback {
        void onStatus(SyveViaResponse.ErrorResponse status);
    }

    public interface ResponseCallback {
        void onResponse(SyveViaResponse response);
    }

    /**
     * Static and shared by every caller; a second init replaces these values for later captures.
     */
    private static DTFLConfig config;
    private static String clientId;
    private static String clientSecret;
    private static StatusCallback statusCallback;

    private SyveViaFL() {
    }

    public static void init(Activity activity, DTFLConfig config, String clientId, String clientSecret) {
        if (activity == null || config == null) {
            throw new IllegalArgumentException("SyveViaFL.init needs an activity and a config");
        }
        SyveViaFL.config = config;
        SyveViaFL.clientId = clientId;
        SyveViaFL.clientSecret = clientSecret;
    }

    public static boolean isInitialized() {
        // A null or empty id or secret counts as not initialised, so an init with blank
        // credentials ends at getFaceImage with INVALID_CREDENTIALS.
        return config != null && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret);
    }

    public static DTFLConfig getConfig() {
        return config;
    }

    public static String getClientId() {
        return clientId;
    }

    public static LivenessService service() {
        // Requires init to have run, because config is dereferenced here. DTFaceActivity checks
        // isInitialized before it makes any request.
        return new LivenessService(config.getBaseUrl(), clientId, clientSecret);
    }

    /** Called by DTFaceActivity with CAMERA_STARTED; reaches the callback on the main thread. */
    public static void reportStatus(DTError status) {
        // The callback is read once into a local, so the posted task uses the callback seen here
        // even if the field is cleared afterwards. The status name serves as the message.
        StatusCallback callback = statusCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onStatus(new SyveViaResponse.ErrorResponse(status, status.name())));
        }
    }

    public static void getFaceImage(Activity activity, StatusCallback statusCallback, ResponseCallback responseCallback) {
        if (!isInitialized()) {
            responseCallback.onResponse(new SyveViaResponse(new SyveViaResponse.ErrorResponse(DTError.INVALID_CREDENTIALS, "SyveViaFL is not initialised")));
            return;
        }
        // Only the latest capture's status callback is kept, and it is cleared when the activity
        // delivers its result.
        SyveViaFL.statusCallback = statusCallback;
        DTFaceConfig faceConfig = new DTFaceConfig();
        faceConfig.setClientRefId(UUID.randomUUID().toString());
        faceConfig.setCameraFacing(config.getCameraFacing());
        faceConfig.setAutoCapture(config.isAutoCapture());
        DTFaceActivity.start(activity, faceConfig, (exception, response) -> {
            SyveViaFL.statusCallback = null;
            if (exception != null) {
                responseCallback.onResponse(new SyveViaResponse(new SyveViaResponse.ErrorResponse(DTError.from(exception), exception.getErrorMessage())));
                return;
            }
            try {
                // The image is read back from the file path that DTFaceActivity put under
                // imageUri. A missing key or file ends as CAPTURE_FAILED, which DTError.from maps
                // to SOMETHING_WENT_WRONG.
                byte[] image = Files.readAllBytes(new File(response.getString("imageUri")).toPath());
                responseCallback.onResponse(new SyveViaResponse(new SyveViaResponse.SuccessResponse(Base64.encodeToString(image, Base64.DEFAULT), response)));
            } catch (Exception e) {
                DTException error = new DTException(DTException.SyveViaSdkErrorCode.CAPTURE_FAILED, "Capture Failed, " + e.getLocalizedMessage());
                responseCallback.onResponse(new SyveViaResponse(new SyveViaResponse.ErrorResponse(DTError.from(error), error.getErrorMessage())));
            }
        });
    }
}
