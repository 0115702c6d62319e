/*
 * One callback with no arguments and no result, so whatever a capture produces must reach its
 * users by other means.
 */
package com.alvatia.public_classes;

/**
 * Takes the capture: the capture button and the auto-capture timer call it.
 */
public interface CaptureListener {
    void capturePhoto();
}
