/*
 * Transition epicenter callback that reports a fixed Rect, with variant choosing how an empty rect
 * is handled.
 */
package com.alvatia.public_classes;

import android.graphics.Rect;
import android.transition.Transition;

public final class RectEpicenterCallback extends Transition.EpicenterCallback {
  /**
   * 0 returns the rect even when it is empty. Other values return null for an empty rect, such as
   * 5,5,5,20, which has zero width.
   */
  public final int variant;
  public final Rect epicenter;

  public RectEpicenterCallback(int i, Rect rect) {
    this.variant = i;
    this.epicenter = rect;
  }

  @Override // android.transition.Transition.EpicenterCallback
  public final Rect onGetEpicenter(Transition transition) {
    Rect rect = null;
    switch (variant) {
      case 0:
        return this.epicenter;
      default:
        // An empty rect means no epicenter.
        Rect rect2 = this.epicenter;
        if (!rect2.isEmpty()) {
          rect = rect2;
        }
        return rect;
    }
  }
}
