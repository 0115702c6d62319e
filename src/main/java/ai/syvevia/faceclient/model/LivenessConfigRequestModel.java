/*
 * Request body asking for the liveness camera configuration, built through setters and serialized
 * by Gson under the annotated keys. It describes the device, the client identifiers, the API and
 * SDK versions, the camera facing and whether the call is a prefetch.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivenessConfigRequestModel implements Serializable {

    /**
     * Fixed to "Android" by this initializer with no accessor, so every instance sends it
     * unchanged.
     */
    @SerializedName("os_type")
    private String osType = "Android";
    @SerializedName("manufacturer")
    private String manufacturer;
    @SerializedName("model")
    private String model;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("client_ref_id")
    private String clientRefId;
    @SerializedName("client_session_id")
    private String clientSessionId;
    @SerializedName("api_version")
    private String apiVersion;
    @SerializedName("sdk_version")
    private String sdkVersion;
    /**
     * A primitive int, so an unset camera facing is sent as 0 rather than omitted; callers must
     * set it explicitly when 0 is not the intended value.
     */
    @SerializedName("camera_facing")
    private int cameraFacing;
    @SerializedName("client_id")
    private String clientId;
    /**
     * Likewise primitive: a request that never calls setPrefetch serializes is_prefetch as false.
     */
    @SerializedName("is_prefetch")
    private boolean isPrefetch;

    public String getApiVersion() {
        return apiVersion;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isPrefetch() {
        return isPrefetch;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * The accessors name the property prefetch, while the JSON key stays is_prefetch as set by the
     * annotation.
     */
    public void setPrefetch(boolean prefetch) {
        isPrefetch = prefetch;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
