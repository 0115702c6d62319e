/*
 * Carries the options of a single capture into DTFaceActivity as a Serializable intent extra. The
 * activity forwards them to the liveness service requests and to the capture fragment's arguments.
 * By default the front camera is used, every flag is off and there is no reference id.
 */
package ai.syvevia.faceclient.config;

import java.io.Serializable;

/**
 * Options of one capture started with DTFaceActivity.start.
 */
public class DTFaceConfig implements Serializable {
    public enum CameraFacing {
        FRONT,
        BACK
    }

    /**
     * Reference id sent with both the config request and the liveness request, and echoed back in
     * the result JSON. getFaceImage sets a random UUID for each capture.
     */
    private String clientRefId;
    private CameraFacing cameraFacing = CameraFacing.FRONT;
    private boolean autoCapture;
    private boolean useCameraX;
    private boolean logEnabled;

    public String getClientRefId() {
        return clientRefId;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public boolean isUseCameraX() {
        return useCameraX;
    }

    public void setUseCameraX(boolean useCameraX) {
        this.useCameraX = useCameraX;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
