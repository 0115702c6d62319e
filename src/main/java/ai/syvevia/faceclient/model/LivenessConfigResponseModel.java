/*
 * Envelope for a single configuration reply: Gson fills statusCode, status and message as text and
 * nests the configuration object under result.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivenessConfigResponseModel implements Serializable {

    @SerializedName("statusCode")
    private String statusCode;
    /**
     * Parsed into a CameraConfigResponseModel; when the reply has no result key or a JSON null
     * there, this stays null and callers must check before reading it.
     */
    @SerializedName("result")
    private CameraConfigResponseModel result;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public CameraConfigResponseModel getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(CameraConfigResponseModel result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
