package com.alvatia.public_classes;

import android.content.Context;
import android.view.View;

/**
 * Shows a face-state prompt on the capture screen (kind 0). With a face in place (live) the capture
 * button is enabled, or in auto-capture mode the countdown starts; losing the face cancels it.
 */
public final class DescriptionUpdateTask implements Runnable {
    public final int kind;
    public final FaceCaptureFragment fragment;
    public final String text;
    public final Context context;
    public final boolean live;

    public DescriptionUpdateTask(int kind, FaceCaptureFragment fragment, String text, Context context, boolean live) {
        this.kind = kind;
        this.fragment = fragment;
        this.text = text;
        this.context = context;
        this.live = live;
    }

    @Override
    public void run() {
        FaceCaptureFragment fragment = this.fragment;
        if (fragment.getView() == null) {
            return;
        }
        fragment.captureDescView.setText(this.text);
        if (!fragment.autoCapture) {
            fragment.captureButton.setEnabled(this.live);
        } else if (fragment.countDownTimer != null) {
            if (this.live && !fragment.capturing) {
                fragment.capturing = true;
                fragment.autoCaptureTimerView.setVisibility(View.VISIBLE);
                fragment.countDownTimer.start();
            } else if (!this.live && fragment.capturing) {
                fragment.countDownTimer.cancel();
                fragment.capturing = false;
                fragment.autoCaptureTimerView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
