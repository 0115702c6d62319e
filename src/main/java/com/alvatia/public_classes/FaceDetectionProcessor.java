/*
 * Call init first to build a detector from the shared factory; without a factory, faceDet stays
 * null and every frame reads as no face. process classifies one bitmap and keeps faceRect for a
 * well-placed face. It reports the state to the listener if one is set, then returns that
 * rectangle. lastState is the only memory between frames.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.LivenessConfig;
import ai.syvevia.faceclient.facedetection.FaceDetectionListener;
import ai.syvevia.faceclient.facedetection.FaceDetectionState;
import ai.syvevia.faceclient.facedetection.FaceDetector;
import ai.syvevia.faceclient.model.UserLogModel;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

/**
 * Turns the detector's faces on a frame into a FaceDetectionState: none, several, too far or too
 * close (the face's share of the frame width against the config's bounds), or detected. The log
 * model asks to be sent when the state changed.
 */
public final class FaceDetectionProcessor {
    /**
     * Static and volatile, so a factory set on any thread is used by later init calls of every
     * processor.
     */
    public static volatile FaceDetector.Factory detectorFactory;

    public LivenessConfig livenessConfig;
    public FaceDetectionListener listener;
    public FaceDetector faceDet;
    public volatile Rect faceRect;
    private FaceDetectionState lastState;

    public void init() {
        FaceDetector.Factory factory = detectorFactory;
        this.faceDet = factory != null ? factory.create() : null;
    }

    public Rect process(Bitmap frame) {
        FaceDetector detector = this.faceDet;
        List<Rect> faces = detector != null ? detector.detect(frame) : null;
        if (faces == null) {
            faces = Collections.emptyList();
        }
        // Without a config, a default LivenessConfig is made on each frame to supply the bounds.
        LivenessConfig config = this.livenessConfig != null ? this.livenessConfig : new LivenessConfig();
        FaceDetectionState state;
        Rect face = null;
        float percent = 0f;
        if (faces.isEmpty()) {
            state = FaceDetectionState.FACE_NOT_DETECTED;
        } else if (faces.size() > 1) {
            state = FaceDetectionState.MULTIPLE_FACES;
        } else {
            face = faces.get(0);
            // This is the face's share of the frame width as a percent. A 240 px face in a 1080 px
            // frame gives about 22.2. A value equal to either bound still counts as detected.
            percent = 100f * face.width() / frame.getWidth();
            if (percent < config.getBoundingBoxMinPercent()) {
                state = FaceDetectionState.FACE_TOO_FAR;
            } else if (percent > config.getBoundingBoxMaxPercent()) {
                state = FaceDetectionState.FACE_TOO_CLOSE;
            } else {
                state = FaceDetectionState.FACE_DETECTED;
            }
        }
        // Every state but detected clears faceRect, so callers see null.
        this.faceRect = state == FaceDetectionState.FACE_DETECTED ? face : null;
        // The first frame always counts as changed, because lastState starts null.
        boolean changed = state != this.lastState;
        this.lastState = state;
        if (this.listener != null) {
            this.listener.setFaceDetectionState(state, new UserLogModel(state.name(), faces.size(), percent, changed));
        }
        return this.faceRect;
    }
}
