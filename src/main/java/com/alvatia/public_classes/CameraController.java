/*
 * Abstract base for face-capture cameras; the kind is fixed for each implementation, and
 * stopPreview falls back to pause unless a subclass overrides it.
 */
package com.alvatia.public_classes;

/**
 * A camera implementation of the face capture screen: start, pause, resume and release follow the
 * fragment's lifecycle; stopPreview freezes the preview when a capture is taken.
 */
public abstract class CameraController {
    public final int kind;

    protected CameraController(int kind) {
        this.kind = kind;
    }

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    public void stopPreview() {
        pause();
    }
}
