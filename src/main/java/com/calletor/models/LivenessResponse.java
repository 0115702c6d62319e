/*
 * Read-only after parsing: Gson sets the private fields directly, and there are no setters. Each
 * getter returns its field as set, or null when the key was absent; clientRefId and reqId are
 * carried alongside result and imageUri.
 */
package com.calletor.models;

import com.google.gson.annotations.SerializedName;

/**
 * The face capture client's result JSON: the liveness checks under result, and the path of the
 * captured image file.
 */
public final class LivenessResponse {
    @SerializedName("result")
    private Result result;
    @SerializedName("imageUri")
    private String imageUri;
    @SerializedName("clientRefId")
    private String clientRefId;
    @SerializedName("reqId")
    private String reqId;

    public Result getResult() {
        return result;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getClientRefId() {
        return clientRefId;
    }

    public String getReqId() {
        return reqId;
    }
}
