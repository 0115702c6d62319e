/*
 * Holds one camera and capture configuration object read from JSON by Gson, where each field is
 * bound to the snake_case key in its @SerializedName annotation rather than to its Java name.
 * Every field is a String with a plain getter and setter and no checks. A key missing from the
 * JSON leaves its field null, and numeric-looking values such as percentages, angles or retry
 * codes must be parsed by the caller. The class is Serializable, so instances can pass through
 * Java serialization.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CameraConfigResponseModel implements Serializable {

    @SerializedName("capture_sensor_data")
    private String captureSensorData;
    @SerializedName("fallback")
    private String fallback;
    /**
     * The two bounding-box bounds arrive as text; nothing here checks that the min value is below
     * the max value or that either parses as a number, so that check falls to whoever reads them.
     */
    @SerializedName("bounding_box_max_percent")
    private String boundingBoxMaxPercent;
    @SerializedName("bounding_box_min_percent")
    private String boundingBoxMinPercent;
    /**
     * Camera and face angle limits come in min/max pairs, each stored as an unparsed String and
     * each null when the server omits the key.
     */
    @SerializedName("camera_min_angle")
    private String cameraMinAngle;
    @SerializedName("camera_max_angle")
    private String cameraMaxAngle;
    @SerializedName("face_min_angle")
    private String faceMinAngle;
    @SerializedName("face_max_angle")
    private String faceMaxAngle;
    /**
     * The JSON key is expiry_time while the field and its accessors say expiryInSeconds; renaming
     * the field does not affect parsing, but changing the annotation value breaks the mapping.
     */
    @SerializedName("expiry_time")
    private String expiryInSeconds;
    @SerializedName("camera_type")
    private String cameraType;
    @SerializedName("camera_background_thread")
    private String cameraBackgroundThread;
    @SerializedName("mlkit_performance_mode")
    private String performanceMode;
    @SerializedName("log_state")
    private String logState;
    @SerializedName("trigger_type")
    private String triggerType;
    /**
     * Like every field here, http_code_retry is kept as raw text; this class does not interpret
     * whether it holds one code, a list or a count.
     */
    @SerializedName("http_code_retry")
    private String httpCodeRetry;

    public String getBoundingBoxMaxPercent() {
        return boundingBoxMaxPercent;
    }

    public String getBoundingBoxMinPercent() {
        return boundingBoxMinPercent;
    }

    public String getCameraBackgroundThread() {
        return cameraBackgroundThread;
    }

    public String getCameraMaxAngle() {
        return cameraMaxAngle;
    }

    public String getCameraMinAngle() {
        return cameraMinAngle;
    }

    public String getCameraType() {
        return cameraType;
    }

    public String getCaptureSensorData() {
        return captureSensorData;
    }

    public String getExpiryInSeconds() {
        return expiryInSeconds;
    }

    public String getFaceMaxAngle() {
        return faceMaxAngle;
    }

    public String getFaceMinAngle() {
        return faceMinAngle;
    }

    public String getFallback() {
        return fallback;
    }

    public String getHttpCodeRetry() {
        return httpCodeRetry;
    }

    public String getLogState() {
        return logState;
    }

    public String getPerformanceMode() {
        return performanceMode;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setBoundingBoxMaxPercent(String boundingBoxMaxPercent) {
        this.boundingBoxMaxPercent = boundingBoxMaxPercent;
    }

    public void setBoundingBoxMinPercent(String boundingBoxMinPercent) {
        this.boundingBoxMinPercent = boundingBoxMinPercent;
    }

    public void setCameraBackgroundThread(String cameraBackgroundThread) {
        this.cameraBackgroundThread = cameraBackgroundThread;
    }

    public void setCameraMaxAngle(String cameraMaxAngle) {
        this.cameraMaxAngle = cameraMaxAngle;
    }

    public void setCameraMinAngle(String cameraMinAngle) {
        this.cameraMinAngle = cameraMinAngle;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public void setCaptureSensorData(String captureSensorData) {
        this.captureSensorData = captureSensorData;
    }

    public void setExpiryInSeconds(String expiryInSeconds) {
        this.expiryInSeconds = expiryInSeconds;
    }

    public void setFaceMaxAngle(String faceMaxAngle) {
        this.faceMaxAngle = faceMaxAngle;
    }

    public void setFaceMinAngle(String faceMinAngle) {
        this.faceMinAngle = faceMinAngle;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }

    public void setHttpCodeRetry(String httpCodeRetry) {
        this.httpCodeRetry = httpCodeRetry;
    }

    public void setLogState(String logState) {
        this.logState = logState;
    }

    public void setPerformanceMode(String performanceMode) {
        this.performanceMode = performanceMode;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }
}
