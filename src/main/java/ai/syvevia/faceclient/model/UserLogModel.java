/*
 * Snapshot of one frame's face state, stamped with the time it was created. toRequest copies it,
 * timestamp included, into UserLogRequestModel, the form that is sent on its own as a log or
 * nested inside the liveness request.
 */
package ai.syvevia.faceclient.model;

import java.io.Serializable;

/**
 * What the user was doing on a preview frame: the face state, how many faces, and the face's share
 * of the frame width. sendLog is set when the state changed, so only changes are sent.
 */
public class UserLogModel implements Serializable {
    private final String faceState;
    private final int faceCount;
    private final float facePercent;
    private final boolean sendLog;
    /**
     * Set when the object is built, in milliseconds since the epoch, so the logged time is when
     * the frame was judged rather than when the log is sent.
     */
    private final long timestamp = System.currentTimeMillis();

    public UserLogModel(String faceState, int faceCount, float facePercent, boolean sendLog) {
        this.faceState = faceState;
        this.faceCount = faceCount;
        this.facePercent = facePercent;
        this.sendLog = sendLog;
    }

    public String getFaceState() {
        return faceState;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public float getFacePercent() {
        return facePercent;
    }

    public boolean isSendLog() {
        return sendLog;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UserLogRequestModel toRequest() {
        return new UserLogRequestModel(faceState, faceCount, facePercent, timestamp);
    }
}
