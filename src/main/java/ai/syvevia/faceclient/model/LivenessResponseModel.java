/*
 * Typed view of a liveness and face quality verdict, with each annotated JSON key mapped onto a
 * primitive field by Gson. Because every field is a boolean or float, a key missing from the JSON
 * reads as false or 0.0 instead of null. An absent flag therefore cannot be told apart from an
 * explicit false.
 */
package ai.syvevia.faceclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivenessResponseModel implements Serializable {

    @SerializedName("person_image_correctly_identified")
    private boolean personImageCorrectlyIdentified;
    @SerializedName("is_face_aligned")
    private boolean faceAligned;
    @SerializedName("multiple_face_detected")
    private boolean multipleFaceDetected;
    @SerializedName("is_person_image_blurry")
    private boolean personImageBlurry;
    /**
     * The JSON key has_mask maps to faceMask, whose getter is isFaceMask; the annotation, not the
     * Java name, decides the key.
     */
    @SerializedName("has_mask")
    private boolean faceMask;
    @SerializedName("eye_closed")
    private boolean eyeClosed;
    /**
     * The two confidence scores are floats with no range check here, so values arrive exactly as
     * the server sent them.
     */
    @SerializedName("mask_confidence")
    private float maskConfidence;
    @SerializedName("liveness_confidence")
    private float livenessConfidence;
    /**
     * The field is named isLive while its accessors are isLive() and setLive(), so the bean
     * property is live; the JSON key is still is_live.
     */
    @SerializedName("is_live")
    private boolean isLive;

    public float getLivenessConfidence() {
        return livenessConfidence;
    }

    public float getMaskConfidence() {
        return maskConfidence;
    }

    public boolean isEyeClosed() {
        return eyeClosed;
    }

    public boolean isFaceAligned() {
        return faceAligned;
    }

    public boolean isFaceMask() {
        return faceMask;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isMultipleFaceDetected() {
        return multipleFaceDetected;
    }

    public boolean isPersonImageBlurry() {
        return personImageBlurry;
    }

    public boolean isPersonImageCorrectlyIdentified() {
        return personImageCorrectlyIdentified;
    }

    public void setEyeClosed(boolean eyeClosed) {
        this.eyeClosed = eyeClosed;
    }

    public void setFaceAligned(boolean faceAligned) {
        this.faceAligned = faceAligned;
    }

    public void setFaceMask(boolean faceMask) {
        this.faceMask = faceMask;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setLivenessConfidence(float livenessConfidence) {
        this.livenessConfidence = livenessConfidence;
    }

    public void setMaskConfidence(float maskConfidence) {
        this.maskConfidence = maskConfidence;
    }

    public void setMultipleFaceDetected(boolean multipleFaceDetected) {
        this.multipleFaceDetected = multipleFaceDetected;
    }

    public void setPersonImageBlurry(boolean personImageBlurry) {
        this.personImageBlurry = personImageBlurry;
    }

    public void setPersonImageCorrectlyIdentified(boolean personImageCorrectlyIdentified) {
        this.personImageCorrectlyIdentified = personImageCorrectlyIdentified;
    }
}
