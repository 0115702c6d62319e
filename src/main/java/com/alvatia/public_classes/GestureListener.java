/*
 * One listener class serves two roles, chosen by kind. Kind 0 toggles a PDF viewer fragment's
 * immersive mode on a confirmed single tap. Kind 1 consumes double taps. Any other kind, and each
 * callback not chosen by kind, falls back to the default handling.
 */
package com.alvatia.public_classes;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    // Selects which gesture this listener reacts to.
    public final int kind;
    /**
     * With kind 0 this must be a PdfViewerFragment, or the cast on single tap throws
     * ClassCastException.
     */
    public final Object target;

    public GestureListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.kind) {
            case 1:
                // getClass() throws NullPointerException on a null event.
                motionEvent.getClass();
                motionEvent.getX();
                motionEvent.getY();
                // Returning true reports the double tap as handled.
                return true;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                motionEvent.getClass();
                ((PdfViewerFragment) this.target).getViewModel().toggleImmersive();
                // Returns false after toggling, so the tap is not reported as consumed.
                return false;
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
