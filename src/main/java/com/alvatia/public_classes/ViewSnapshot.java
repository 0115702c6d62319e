/*
 * Mutable record of a view's edges, state flags, views and related animator, scroll, item, layout
 * and saved-state data, with no behavior of its own.
 */
package com.alvatia.public_classes;

import android.os.Bundle;
import android.view.View;

public final class ViewSnapshot {
    public AnimatorHolder animatorHolder;
    /**
     * The four edges are separate fields, and nothing here keeps them consistent with each other.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean isVisible;
    public boolean isEnabled;
    public boolean isSelected;
    public boolean isFocused;
    public boolean isAttached;
    public ScrollInfo scrollInfo;
    public ItemInfo itemInfo;
    public View contentView;
    public Bundle savedState;
    public View itemView;
    public LayoutInfo layoutInfo;
}
