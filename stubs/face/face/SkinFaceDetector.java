// A stand-in for face detection, for running and testing the face capture client here: the
// detector the client's FaceDetectionProcessor asks for, finding faces as skin-toned blobs (Faces).
package face;

import ai.syvevia.faceclient.facedetection.FaceDetector;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** Install with FaceDetectionProcessor.detectorFactory = SkinFaceDetector::new (FaceCamera.install does). */
public final class SkinFaceDetector implements FaceDetector {
    @Override
    public List<Rect> detect(Bitmap frame) {
        List<Rect> faces = new ArrayList<>();
        if (frame == null || frame.isRecycled()) return faces;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        for (Faces.Face face : Faces.find(pixels, width, height)) {
            faces.add(new Rect(face.left, face.top, face.right, face.bottom));
        }
        return faces;
    }

    @Override
    public void release() {
    }
}
