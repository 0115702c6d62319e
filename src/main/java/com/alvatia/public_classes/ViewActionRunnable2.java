/*
 * Runnable that applies one int to one target object, with caseIndex choosing the action: a
 * presenter update, closing camera capture surfaces, a loan step progress update, a button icon
 * size, a sheet controller state, or a side sheet state change. The target is cast in each case,
 * so the index and the target's type must agree or run throws ClassCastException.
 */
package com.alvatia.public_classes;

import android.view.View;

import com.calletor.ui.LoanStepsActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class ViewActionRunnable2 implements Runnable {

    public final Object target;

    /**
     * Its meaning depends on the case: an update value, a camera error code, a step, an icon size
     * or a state.
     */
    public final int value;
    public final int caseIndex;

    /**
     * The parameter order (value, caseIndex, target) differs from the field order.
     */
    public ViewActionRunnable2(int value, int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                ((Presenter) this.target).update(this.value);
                break;
            case 1:
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.target;
                int i = this.value;
                Iterator iterator = linkedHashSet.iterator();
                while (iterator.hasNext()) {
                    CaptureSession captureSession = (CaptureSession) iterator.next();
                    // Only value 5 closes anything: for each session that is opened and has a
                    // surfaces list, every DeferrableSurface is closed while that session's lock
                    // is held.
                    if (i == 5) {
                        synchronized (captureSession.lock) {
                            if (captureSession.isOpened() && captureSession.deferrableSurfaces != null) {
                                captureSession.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                Iterator surfaceIterator = captureSession.deferrableSurfaces.iterator();
                                while (surfaceIterator.hasNext()) {
                                    ((DeferrableSurface) surfaceIterator.next()).close();
                                }
                            }
                        }
                    } else {
                        // Other values only touch each session, so a null entry in the set still
                        // throws NullPointerException.
                        captureSession.getClass();
                    }
                }
                break;
            case 2:
                LoanStepsActivity activity = (LoanStepsActivity) this.target;
                int currentStep = this.value;
                int defaultStep = LoanStepsActivity.DEFAULT_STEP;
                // The step value goes to updateProgress.
                activity.updateProgress(currentStep);
                break;
            case 3:
                MaterialButton materialButton = (MaterialButton) this.target;
                int iconSize = this.value;
                int[] stateSet = MaterialButton.I0;
                // Sets the button's icon size to the stored value.
                materialButton.setIconSize(iconSize);
                break;
            case 4:
                ((SheetController) this.target).setState(this.value);
                break;
            // The default case covers index 5 and every other unmatched value.
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                int state = this.value;
                Reference reference = sideSheetBehavior.p;
                View view;
                // The view is read from a held reference, and when the reference or its referent
                // is gone, nothing happens.
                if (reference != null) {
                    view = (View) reference.get();
                } else {
                    view = null;
                }
                if (view != null) {
                    sideSheetBehavior.y(view, state, false);
                    break;
                }
                break;
        }
    }
}
