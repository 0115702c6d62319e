package ai.syvevia.faceclient.facedetection;

import ai.syvevia.faceclient.model.UserLogModel;

/**
 * listener for detecting the face state on preview frames
 */
public interface FaceDetectionListener {
    /**
     * returns the state of the face and user log
     *
     * @param state   FaceDetectionState
     * @param userLog user action logs
     */
    void setFaceDetectionState(FaceDetectionState state, UserLogModel userLog);
}
