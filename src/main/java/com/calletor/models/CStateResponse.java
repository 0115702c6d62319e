/*
 * Gson model pairing a Data payload with an Integer status code under the JSON keys data and
 * statusCode; boxed types let either stay null when its key is absent.
 */
package com.calletor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CStateResponse {

    public static final int $stable = 8;

    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("statusCode")
    private Integer statusCode;

    public final Data getData() {
        return data;
    }

    public final Integer getStatusCode() {
        return statusCode;
    }

    public final void setData(final Data data) {
        this.data = data;
    }

    public final void setStatusCode(final Integer statusCode) {
        this.statusCode = statusCode;
    }
}
