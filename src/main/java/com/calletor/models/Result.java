/*
 * Gson fills apiResponse from the JSON key of that name, and the getter is the only way to read
 * it.
 */
package com.calletor.models;

import com.google.gson.annotations.SerializedName;

/** The result block of LivenessResponse. */
public final class Result {
    @SerializedName("apiResponse")
    private ApiResponse apiResponse;

    public ApiResponse getApiResponse() {
        return apiResponse;
    }
}
