/*
 * Gson model for one module: its name, a KYCData payload, an ErrorData and a timeout value, each
 * filled from the matching JSON key and left null when that key is absent.
 */
package com.calletor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Module {

    public static final int $stable = 8;

    @Expose
    @SerializedName("data")
    private KYCData data;

    @Expose
    @SerializedName("error")
    private ErrorData error;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A boxed Long, so a missing timeout reads as null rather than 0.
     */
    @Expose
    @SerializedName("timeout")
    private Long timeout;

    public final KYCData getData() {
        return data;
    }

    public final ErrorData getError() {
        return error;
    }

    public final String getName() {
        return name;
    }

    public final Long getTimeout() {
        return timeout;
    }

    public final void setData(final KYCData data) {
        this.data = data;
    }

    public final void setError(final ErrorData error) {
        this.error = error;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setTimeout(final Long timeout) {
        this.timeout = timeout;
    }
}
