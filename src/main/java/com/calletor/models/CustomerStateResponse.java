/*
 * Gson model for the outer reply: a request id, a response code and message, and a nested
 * CStateResponse whose Data carries the customer state. All four fields are references, so any key
 * missing from the JSON leaves null, and responseCode must be checked before it is unboxed.
 */
package com.calletor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CustomerStateResponse {

    public static final int $stable = 8;

    @Expose
    @SerializedName("requestId")
    private String requestId;

    /**
     * The nested CStateResponse has its own statusCode beside this object's responseCode.
     */
    @Expose
    @SerializedName("response")
    private CStateResponse response;

    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;

    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    public final String getRequestId() {
        return requestId;
    }

    public final CStateResponse getResponse() {
        return response;
    }

    public final Integer getResponseCode() {
        return responseCode;
    }

    public final String getResponseMessage() {
        return responseMessage;
    }

    public final void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public final void setResponse(final CStateResponse response) {
        this.response = response;
    }

    public final void setResponseCode(final Integer responseCode) {
        this.responseCode = responseCode;
    }

    public final void setResponseMessage(final String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
