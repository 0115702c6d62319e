/*
 * Holds the client-wide settings that init keeps: the environment, an optional address override,
 * the default camera facing and the auto-capture flag. getFaceImage copies the facing and the flag
 * into each capture's DTFaceConfig, and every service call takes its address from getBaseUrl.
 */
package ai.syvevia.faceclient.config;

import ai.syvevia.faceclient.utils.SyveViaEnvironment;

import java.io.Serializable;

/**
 * Client config passed to SyveViaFL.init. The liveness service address is baseUrl when set, else
 * the environment's.
 */
public class DTFLConfig implements Serializable {
    private SyveViaEnvironment syveViaEnvironment = SyveViaEnvironment.PRODUCTION;
    private String baseUrl;
    private DTFaceConfig.CameraFacing cameraFacing = DTFaceConfig.CameraFacing.FRONT;
    private boolean autoCapture;

    public SyveViaEnvironment getSyveViaEnvironment() {
        return syveViaEnvironment;
    }

    public void setSyveViaEnvironment(SyveViaEnvironment syveViaEnvironment) {
        this.syveViaEnvironment = syveViaEnvironment;
    }

    public String getBaseUrl() {
        // An explicit baseUrl wins over the environment's address. A trailing slash is added only
        // when missing, so relative paths such as v1/liveness/config can be appended directly; for
        // example, "api" becomes "api/" and "api/" stays as it is.
        String url = baseUrl != null ? baseUrl : syveViaEnvironment.getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public DTFaceConfig.CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(DTFaceConfig.CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }
}
