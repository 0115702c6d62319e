/*
 * Gson model for the error part of a Module, holding a code and message as strings under the JSON
 * keys of the same names, each null when absent.
 */
package com.calletor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ErrorData {

    public static final int $stable = 8;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("message")
    private String message;

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final void setCode(final String code) {
        this.code = code;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }
}
