package ai.syvevia.faceclient.facedetection;

/**
 * face detection state result on preview frames
 */
public enum FaceDetectionState {
    /**
     * Face detected State
     */
    FACE_DETECTED,
    /**
     * Face not detected State
     */
    FACE_NOT_DETECTED,

    /**
     * Face is close state
     */
    FACE_TOO_CLOSE,

    /**
     * face is far state
     */
    FACE_TOO_FAR,

    /**
     * multiple faces detected State
     */
    MULTIPLE_FACES
}
