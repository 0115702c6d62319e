/*
 * Debug decoration that draws one line per entry in keylines onto the canvas of a carousel
 * RecyclerView. drawKeylines sets the stroke width from a dimension resource. For each keyline it
 * draws a vertical line at x 0 when the layout manager's E0() returns true, and a horizontal line
 * at y 0 otherwise. The line ends come from the layout manager's q field, whose orientation value
 * decides whether padding is trimmed from the ends.
 */
package com.alvatia.public_classes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.calletor.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CarouselKeylineDecoration extends BaseDecoration {
  public final Paint debugPaint = new Paint();
  public final List keylines = Collections.unmodifiableList(new ArrayList());

  public CarouselKeylineDecoration() {
    // The width of 5 holds only until drawKeylines overwrites it with the dimension resource.
    debugPaint.setStrokeWidth(5.0f);
    debugPaint.setColor(-65281);
  }

  @Override
  public final void drawKeylines(Canvas canvas, RecyclerView recyclerView) {
    int leftOffset;
    int rightOffset;
    int topOffset;
    int bottomOffset;
    RecyclerView recyclerView2 = recyclerView;
    float dimension =
        recyclerView2.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
    Paint paint = debugPaint;
    paint.setStrokeWidth(dimension);
    Iterator it = keylines.iterator();
    while (it.hasNext()) {
      Keyline keyline = (Keyline) it.next();
      // Throws NullPointerException for a null entry.
      keyline.getClass();
      ThreadLocal threadLocal = ThreadLocalHolder.sharedLocal;
      // Blends magenta towards blue at ratio 0, which leaves plain magenta.
      paint.setColor(
          Color.argb(
              (int) ((Color.alpha(-65281) * 1.0f) + (Color.alpha(-16776961) * 0.0f)),
              (int) ((Color.red(-65281) * 1.0f) + (Color.red(-16776961) * 0.0f)),
              (int) ((Color.green(-65281) * 1.0f) + (Color.green(-16776961) * 0.0f)),
              (int) ((Color.blue(-16776961) * 0.0f) + (Color.blue(-65281) * 1.0f))));
      // The layout manager must be a CarouselLayoutManager, or the cast throws.
      if (((CarouselLayoutManager) recyclerView2.getLayoutManager()).E0()) {
        KeylineOrientation orientation = ((CarouselLayoutManager) recyclerView2.getLayoutManager()).q;
        // Orientation 0 spans the full height, and any other value trims padding. For example,
        // height 800, top padding 16 and bottom padding 24 give a line from y 16 to y 776.
        switch (orientation.orientation) {
          case 0:
            topOffset = 0;
            break;
          default:
            topOffset = orientation.layoutManager.getPaddingTop();
            break;
        }
        KeylineOrientation orientation2 = ((CarouselLayoutManager) recyclerView2.getLayoutManager()).q;
        switch (orientation2.orientation) {
          case 0:
            bottomOffset = orientation2.layoutManager.height;
            break;
          default:
            {
              ItemLayoutManager layoutManager = orientation2.layoutManager;
              bottomOffset = layoutManager.height - layoutManager.getPaddingBottom();
              break;
            }
        }
        canvas.drawLine(0.0f, topOffset, 0.0f, bottomOffset, paint);
      } else {
        KeylineOrientation orientation3 = ((CarouselLayoutManager) recyclerView2.getLayoutManager()).q;
        // Here orientation 0 trims padding and other values span the full width. For example,
        // width 600, left padding 12 and right padding 20 under 0 draw from x 12 to x 580.
        switch (orientation3.orientation) {
          case 0:
            leftOffset = orientation3.layoutManager.getPaddingLeft();
            break;
          default:
            leftOffset = 0;
            break;
        }
        KeylineOrientation orientation4 = ((CarouselLayoutManager) recyclerView2.getLayoutManager()).q;
        switch (orientation4.orientation) {
          case 0:
            {
              ItemLayoutManager layoutManager2 = orientation4.layoutManager;
              rightOffset = layoutManager2.width - layoutManager2.getPaddingRight();
              break;
            }
          default:
            rightOffset = orientation4.layoutManager.width;
            break;
        }
        canvas.drawLine(leftOffset, 0.0f, rightOffset, 0.0f, paint);
      }
      recyclerView2 = recyclerView;
    }
  }
}
