/*
 * Immutable form of a user log as it is sent over the wire. Gson writes its fields under the
 * snake_case keys given by SerializedName, both when LivenessService.sendLog sends it alone and
 * when it is nested in the liveness request.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user log as sent to the service, nested in FLFMRequestModel.
 */
public class UserLogRequestModel implements Serializable {
    /**
     * The JSON keys come from these annotations, so the Java fields can be renamed without
     * changing what is sent.
     */
    @SerializedName("face_state")
    private final String faceState;
    @SerializedName("face_count")
    private final int faceCount;
    @SerializedName("face_percent")
    private final float facePercent;
    @SerializedName("timestamp")
    private final long timestamp;

    public UserLogRequestModel(String faceState, int faceCount, float facePercent, long timestamp) {
        this.faceState = faceState;
        this.faceCount = faceCount;
        this.facePercent = facePercent;
        this.timestamp = timestamp;
    }

    public String getFaceState() {
        return faceState;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public float getFacePercent() {
        return facePercent;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
