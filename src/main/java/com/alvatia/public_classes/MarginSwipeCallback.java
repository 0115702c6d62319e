/*
 * Supplies three variants of the CloseableUtils hooks, chosen by mode: the item's extent plus one
 * margin, a direction code, and an animator that slides the view by a given distance. Mode 0 works
 * along y, mode 1 moves toward negative x, and any other mode moves toward positive x.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class MarginSwipeCallback extends CloseableUtils {
    public final int mode;

    public MarginSwipeCallback(int i) {
        this.mode = i;
    }

    @Override // com.alvatia.public_classes.CloseableUtils
    public final int getItemSize(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.mode) {
            case 0:
                // Mode 0 adds the bottom margin to the height. The x modes add only the margin on
                // the side the view slides toward: left for mode 1, right otherwise.
                return view.getMeasuredHeight() + marginLayoutParams.bottomMargin;
            case 1:
                return view.getMeasuredWidth() + marginLayoutParams.leftMargin;
            default:
                return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
        }
    }

    @Override // com.alvatia.public_classes.CloseableUtils
    public final int getSwipeDirection() {
        switch (this.mode) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override // com.alvatia.public_classes.CloseableUtils
    public final ViewPropertyAnimator createHideAnimator(View view, int i) {
        switch (this.mode) {
            case 0:
                return view.animate().translationY(i);
            case 1:
                // Negated so that mode 1 moves left by the distance; in mode 0 a positive
                // translationY moves the view down.
                return view.animate().translationX(-i);
            default:
                return view.animate().translationX(i);
        }
    }
}
