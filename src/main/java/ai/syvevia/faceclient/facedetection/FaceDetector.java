/*
 * Separates face finding from the camera code: a Factory creates detectors, and each detector
 * reports face bounds for every frame through detect.
 */
package ai.syvevia.faceclient.facedetection;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;

/**
 * Finds the faces on a preview frame. The detector comes from a Factory set by the host.
 */
public interface FaceDetector {
    /** Bounds of every face found on the frame, in frame pixels; empty when none. */
    List<Rect> detect(Bitmap frame);

    void release();

    interface Factory {
        FaceDetector create();
    }
}
