/*
 * Supplies a Chip's view outline from its ChipDrawable, so outline shadows and clipping follow the
 * chip's shape.
 */
package com.alvatia.public_classes;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        ChipDrawable chipOutlineShape = (ChipDrawable) this.chip.getChipDrawable();
        if (chipOutlineShape != null) {
            chipOutlineShape.getOutline(outline);
        } else {
            // With no chip drawable, a zero-alpha outline casts no shadow.
            outline.setAlpha(0.0f);
        }
    }
}
