/*
 * Request body for a face check call, serialized by Gson using the key names in each
 * @SerializedName annotation. The constructor takes only the person value; every other field
 * starts null and is filled through setters before serialization, and Gson by default leaves null
 * fields out of the JSON. osType is fixed at construction and has no accessor, so every request
 * built this way reports "Android". Java serialization of this object also needs the nested
 * UserLogRequestModel to be serializable whenever it is set.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FLFMRequestModel implements Serializable {

    /**
     * Set only by this initializer and never changed, so the os_type key carries "Android" on
     * every instance.
     */
    @SerializedName("os_type")
    private String osType = "Android";
    @SerializedName("person")
    private String person;
    @SerializedName("image_source")
    private String imageSource;
    @SerializedName("client_session_id")
    private String clientSessionId;
    /**
     * Unlike the snake_case keys around it, this key is the camelCase clientRefId, and the server
     * sees exactly that spelling.
     */
    @SerializedName("clientRefId")
    private String clientRefId;


    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("trigger_type")
    private String triggerType;
    @SerializedName("sensor_data")
    private String sensorData;
    /**
     * Nested object, written as a JSON object under user_log rather than as a string.
     */
    @SerializedName("user_log")
    private UserLogRequestModel userLog;
    /**
     * The seven BE keys are flags passed as Strings, not booleans, so whatever text the caller
     * sets is sent verbatim; left unset they stay null and drop out of the default Gson output.
     */
    @SerializedName("BEallowNonAlignedFace")
    private String allowNonAlignedFace;
    @SerializedName("BEallowFaceMask")
    private String allowFaceMask;
    @SerializedName("BEallowMultipleFaces")
    private String allowMultipleFace;
    @SerializedName("BEallowBlurFace")
    private String allowBlurFace;
    @SerializedName("BEallowEyesClosed")
    private String allowEyesClosed;
    @SerializedName("BEallowLowLightImage")
    private String allowLowLightImage;
    @SerializedName("BEallowOccludedFace")
    private String allowOccludedFace;


    /**
     * person is the only value required up front; nothing checks it for null or empty.
     */
    public FLFMRequestModel(String person) {
        this.person = person;
    }

    public String getAllowBlurFace() {
        return allowBlurFace;
    }

    public String getAllowEyesClosed() {
        return allowEyesClosed;
    }

    public String getAllowFaceMask() {
        return allowFaceMask;
    }

    public String getAllowLowLightImage() {
        return allowLowLightImage;
    }

    public String getAllowMultipleFace() {
        return allowMultipleFace;
    }

    public String getAllowNonAlignedFace() {
        return allowNonAlignedFace;
    }

    public String getAllowOccludedFace() {
        return allowOccludedFace;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSensorData() {
        return sensorData;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public UserLogRequestModel getUserLog() {
        return userLog;
    }

    public void setAllowBlurFace(String allowBlurFace) {
        this.allowBlurFace = allowBlurFace;
    }

    public void setAllowEyesClosed(String allowEyesClosed) {
        this.allowEyesClosed = allowEyesClosed;
    }

    public void setAllowFaceMask(String allowFaceMask) {
        this.allowFaceMask = allowFaceMask;
    }

    public void setAllowLowLightImage(String allowLowLightImage) {
        this.allowLowLightImage = allowLowLightImage;
    }

    public void setAllowMultipleFace(String allowMultipleFace) {
        this.allowMultipleFace = allowMultipleFace;
    }

    public void setAllowNonAlignedFace(String allowNonAlignedFace) {
        this.allowNonAlignedFace = allowNonAlignedFace;
    }

    public void setAllowOccludedFace(String allowOccludedFace) {
        this.allowOccludedFace = allowOccludedFace;
    }

    public void setClientRefId(String clientRefId) {
        this.clientRefId = clientRefId;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSensorData(String sensorData) {
        this.sensorData = sensorData;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setUserLog(UserLogRequestModel userLog) {
        this.userLog = userLog;
    }
}
