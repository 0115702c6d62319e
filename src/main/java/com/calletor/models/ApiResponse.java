/*
 * Gson writes the nine private flags straight from the JSON keys named in the annotations, and the
 * getters only read them back. Nothing here combines the flags into a single pass or fail, so a
 * caller judging the selfie must check each one itself.
 */
package com.calletor.models;

import com.google.gson.annotations.SerializedName;

/**
 * The liveness service's checks on a captured selfie, under result.apiResponse of LivenessResponse.
 * A missing flag reads false.
 */
public final class ApiResponse {
    @SerializedName("is_live")
    private boolean live;
    @SerializedName("eye_closed")
    private boolean eyeClosed;
    @SerializedName("has_mask")
    private boolean hasMask;
    @SerializedName("is_low_light_image")
    private boolean lowLightImage;
    @SerializedName("multiple_face_detected")
    private boolean multipleFaceDetected;
    @SerializedName("is_face_aligned")
    private boolean faceAligned;
    @SerializedName("is_person_image_blurry")
    private boolean personImageBlurry;
    @SerializedName("person_image_correctly_identified")
    private boolean personImageCorrectlyIdentified;
    @SerializedName("is_face_occluded")
    private boolean faceOccluded;

    /**
     * Getter names mix is and get prefixes, so Kotlin property names differ: live reads as isLive,
     * while eyeClosed reads as eyeClosed through getEyeClosed.
     */
    public boolean isLive() {
        return live;
    }

    public boolean getEyeClosed() {
        return eyeClosed;
    }

    public boolean getHasMask() {
        return hasMask;
    }

    public boolean isLowLightImage() {
        return lowLightImage;
    }

    public boolean getMultipleFaceDetected() {
        return multipleFaceDetected;
    }

    public boolean isFaceAligned() {
        return faceAligned;
    }

    public boolean isPersonImageBlurry() {
        return personImageBlurry;
    }

    public boolean getPersonImageCorrectlyIdentified() {
        return personImageCorrectlyIdentified;
    }

    public boolean isFaceOccluded() {
        return faceOccluded;
    }
}
