/*
 * Forwards a click on whatever view it is attached to into target.capturePhoto.
 */
package com.alvatia.public_classes;

import android.view.View;

/**
 * Click listener of the capture screen; kind 5 is the capture button.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final CaptureListener target;

    public IndexedClickListener(int kind, CaptureListener target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        this.target.capturePhoto();
    }
}
