/*
 * Turns the service's camera config, whose values arrive as strings, into typed settings, which
 * the capture fragment receives as a Serializable argument. from starts from the defaults and
 * overwrites each field only when parse yields a value. Boolean fields are read as numbers, where
 * any non-zero value means true.
 */
package ai.syvevia.faceclient.config;

import ai.syvevia.faceclient.model.CameraConfigResponseModel;

import java.io.Serializable;

/**
 * Camera and detection settings of one capture, read from the service's camera config. A missing
 * or unreadable value keeps its default.
 */
public class LivenessConfig implements Serializable {
    private int cameraType = 1;
    private boolean cameraBackgroundThread = true;
    private float boundingBoxMinPercent = 20f;
    private float boundingBoxMaxPercent = 80f;
    private boolean captureSensorData;
    private String triggerType = "manual";

    public static LivenessConfig from(CameraConfigResponseModel model) {
        LivenessConfig config = new LivenessConfig();
        if (model == null) {
            return config;
        }
        // The cast truncates a fractional value, so "2.7" gives camera type 2.
        config.cameraType = (int) parse(model.getCameraType(), config.cameraType);
        // The fallback 1 keeps the default true when the value is missing or unreadable; "false"
        // or "0" turns it off.
        config.cameraBackgroundThread = parse(model.getCameraBackgroundThread(), 1) != 0;
        config.boundingBoxMinPercent = parse(model.getBoundingBoxMinPercent(), config.boundingBoxMinPercent);
        config.boundingBoxMaxPercent = parse(model.getBoundingBoxMaxPercent(), config.boundingBoxMaxPercent);
        config.captureSensorData = parse(model.getCaptureSensorData(), 0) != 0;
        if (model.getTriggerType() != null) {
            config.triggerType = model.getTriggerType();
        }
        return config;
    }

    private static float parse(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        // Boolean words map to 1 or 0, so the boolean fields accept either form. "TRUE" counts
        // too, because both the check and Boolean.parseBoolean ignore case.
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(value) ? 1 : 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int getCameraType() {
        return cameraType;
    }

    public boolean getCameraBackgroundThread() {
        return cameraBackgroundThread;
    }

    public float getBoundingBoxMinPercent() {
        return boundingBoxMinPercent;
    }

    public float getBoundingBoxMaxPercent() {
        return boundingBoxMaxPercent;
    }

    public boolean isCaptureSensorData() {
        return captureSensorData;
    }

    public String getTriggerType() {
        return triggerType;
    }
}
