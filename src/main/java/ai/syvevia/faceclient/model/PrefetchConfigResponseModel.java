/*
 * Envelope for a reply that carries several camera configurations at once: Gson reads result as a
 * JSON object whose keys become map keys and whose values each become a CameraConfigResponseModel.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class PrefetchConfigResponseModel implements Serializable {

    @SerializedName("statusCode")
    private String statusCode;
    /**
     * The map is null when result is absent, and this class attaches no meaning to its keys, so
     * lookups must handle a missing key.
     */
    @SerializedName("result")
    private Map<String, CameraConfigResponseModel> result;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public Map<String, CameraConfigResponseModel> getResult() {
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

    public void setResult(Map<String, CameraConfigResponseModel> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
