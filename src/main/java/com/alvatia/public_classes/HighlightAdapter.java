/*
 * ArrayAdapter for a DropdownField's items that gives the row matching the field's current text a
 * highlight background. updateColors runs once from the constructor and derives two
 * ColorStateLists from the field's overlayColors and highlightColor. getView builds each row's
 * background from them. A later change to those field values shows only after updateColors runs
 * again.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

public final class HighlightAdapter extends ArrayAdapter {
    /**
     * Per-state tint for the highlight; null unless both a nonzero highlight color and overlay
     * colors are set.
     */
    public ColorStateList tintColors;
    /**
     * Ripple colors; null when the field has no overlay colors, in which case the matching row
     * gets a plain color background.
     */
    public ColorStateList rippleColors;
    public final DropdownField host;

    public HighlightAdapter(DropdownField field, Context context, int resource, String[] items) {
        super(context, resource, items);
        this.host = field;
        updateColors();
    }

    public final void updateColors() {
        ColorStateList colorStateList;
        DropdownField field = host;
        if (field.overlayColors != null) {
            int[][] stateSets = new int[2][];
            int[] colors = new int[2];
            int[] pressedState = new int[]{16842919};
            // The first state set takes the overlay's color for that state; the empty set matches
            // every other state and gives 0, fully transparent.
            colors[0] = field.overlayColors.getColorForState(pressedState, 0);
            colors[1] = 0;
            stateSets[0] = pressedState;
            stateSets[1] = new int[0];
            colorStateList = new ColorStateList(stateSets, colors);
        } else {
            colorStateList = null;
        }
        this.rippleColors = colorStateList;
        ColorStateList colorStateList2 = null;
        if (field.highlightColor != 0 && field.overlayColors != null) {
            int[][] stateSets = new int[3][];
            int[] colors = new int[3];
            int[] selectedState = {16842913, -16842919};
            int[] hoveredState = {16843623, -16842919};
            int selectedColor = field.overlayColors.getColorForState(selectedState, 0);
            int hoveredColor = field.overlayColors.getColorForState(hoveredState, 0);
            // The two special states lay the overlay's color over the highlight through
            // ColorBlend.composite; every other state keeps the plain highlight.
            colors[0] = ColorBlend.composite(selectedColor, field.highlightColor);
            colors[1] = ColorBlend.composite(hoveredColor, field.highlightColor);
            colors[2] = field.highlightColor;
            stateSets[0] = selectedState;
            stateSets[1] = hoveredState;
            // The empty set goes last because ColorStateList uses the first set that matches, and
            // an empty set matches any state.
            stateSets[2] = new int[0];
            colorStateList2 = new ColorStateList(stateSets, colors);
        }
        this.tintColors = colorStateList2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            DropdownField field = host;
            Drawable drawable = null;
            // Only the row whose text equals the field's text gets a background, and only when
            // highlightColor is nonzero. Every other row gets null, which clears a background left
            // on a recycled view.
            if (field.getText().toString().contentEquals(textView.getText()) && field.highlightColor != 0) {
                ColorDrawable colorDrawable = new ColorDrawable(field.highlightColor);
                ColorStateList colorStateList = this.rippleColors;
                if (colorStateList != null) {
                    colorDrawable.setTintList(this.tintColors);
                    RippleDrawable rippleDrawable = new RippleDrawable(this.rippleColors, colorDrawable, null);
                    FocusRingDrawable focusRing = FocusRingDrawable.e(getContext(), rippleDrawable, null);
                    if (focusRing != null) {
                        focusRing.f0.x = field.focusStates;
                    }
                    drawable = rippleDrawable;
                } else {
                    drawable = colorDrawable;
                }
            }
            textView.setBackground(drawable);
        }
        return view;
    }
}
