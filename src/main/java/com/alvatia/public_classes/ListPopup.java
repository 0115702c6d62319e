/*
 * Contract for a popup that shows a list: checking and dismissing its visibility, setting the
 * adapter and selection, and setting a title, icon, height, size and horizontal offset.
 */
package com.alvatia.public_classes;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {
    void dismiss();

    int getHorizontalOffset();

    Drawable getIcon();

    int getListViewSize();

    CharSequence getTitle();

    boolean isShowing();

    void setAdapter(ListAdapter listAdapter);

    void setHeight(int i);

    void setHorizontalOffset(int i);

    void setIconDrawable(Drawable drawable);

    void setSelection(int i);

    void setSize(int i, int i2);

    void setTitle(CharSequence charSequence);
}
