/*
 * Response envelope for the face check call, filled by Gson from the keys named in the
 * annotations; statusCode is kept as text, and absent keys leave fields null.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FLFMResponseModel implements Serializable {

    @SerializedName("modelVersion")
    private String modelVersion;
    /**
     * result is held as a raw JsonElement, so it may be an object, array, primitive or JsonNull,
     * and callers must check its kind before converting it to a typed model.
     */
    @SerializedName("result")
    private JsonElement result;
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("reqId")
    private String reqId;
    @SerializedName("statusCode")
    private String statusCode;

    public String getError() {
        return error;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public String getReqId() {
        return reqId;
    }

    public JsonElement getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setResult(JsonElement result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
